/*
 * Turns mouse drags and wheel turns into steps on a TransformController that it builds for the
 * given group: left drag rotates, right drag moves and the wheel zooms. Motion is measured from
 * the last recorded point. transformChanged is called after each applied step so subclasses can
 * react, for example by re-rendering.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.media.j3d.TransformGroup;

/** 拡大、縮小、移動、回転用マウス動作を設定するクラスです. */
public class TransformControllerMouseAdaptor extends MouseAdapter{
    
    private TransformController _controller;
    /**
     * Multipliers per pixel of drag or per wheel unit; rotation amounts are in radians.
     */
    private double _zoomAmount;
    private double _rotXAmount;
    private double _rotYAmount;
    private double _moveXAmount;
    private double _moveYAmount;
    /**
     * Last point seen while a button is held; it is null otherwise, which makes processMouseEvent
     * ignore the event.
     */
    private Point _point;
    
    public TransformControllerMouseAdaptor(TransformGroup tf) {
        _controller = new TransformController(tf);
        
        _zoomAmount = 0.05;
        _rotXAmount = 0.005;
        _rotYAmount = 0.005;
        _moveXAmount = 0.005;
        _moveYAmount = 0.005;
        _point = null;
    }
    
    public void mousePressed(MouseEvent e){
        _point = e.getPoint();
    }
    
    public void mouseDragged(MouseEvent e){
        Point point = e.getPoint();
        processMouseEvent(e.getModifiersEx(), point);
        // Storing the new point makes each drag step use only the movement since the previous
        // event.
        _point = point;
    }
    
    public void mouseReleased(MouseEvent e){
        Point point = e.getPoint();
        // On a release the released button's down mask is normally absent, so this call usually
        // falls into the final else branch; _point is cleared either way.
        processMouseEvent(e.getModifiersEx(), point);
        _point = null;
    }
    
    private void processMouseEvent(int modifiersEx, Point point){
        if (_point == null) return;
        // The left button rotates: horizontal motion turns about y and vertical motion about x, so
        // a 20 px drag to the right gives rotY(0.1). It takes precedence if both buttons are held.
        if ((modifiersEx & InputEvent.BUTTON1_DOWN_MASK) != 0){
            double xAngle = (point.x - _point.x) * _rotXAmount;
            double yAngle = (point.y - _point.y) * _rotYAmount;
            _controller.rotY( xAngle );
            _controller.rotX( yAngle );
        } else if((modifiersEx & InputEvent.BUTTON3_DOWN_MASK) != 0){
            double x = (point.x - _point.x) * _moveXAmount;
            // Screen y grows downward, so the value is negated: a 10 px drag upward gives
            // moveY(0.05).
            double y = -(point.y - _point.y) * _moveYAmount;
            _controller.moveX( x );
            _controller.moveY(y);
        } else {
            return;
        }
        transformChanged();
    }
    
    public void mouseWheelMoved(MouseWheelEvent e) {
        // Scales by the wheel rotation count, so 2 units at the default 0.05 give zoom(0.1);
        // ThreeDimDispPanel negates the amount.
        _controller.zoom( _zoomAmount*e.getWheelRotation());
        transformChanged();
    }
    
    public double getZoomAmount() {
        return _zoomAmount;
    }
    
    public void setZoomAmount(double value) {
        _zoomAmount = value;
    }
    
    public double getRotXAmount() {
        return _rotXAmount;
    }
    
    public void setRotXAmount(double value) {
        _rotXAmount = value;
    }
    
    public double getRotYAmount() {
        return _rotYAmount;
    }
    
    public void setRotYAmount(double value) {
        _rotYAmount = value;
    }
    
    public double getMoveXAmount() {
        return _moveXAmount;
    }
    
    public void setMoveXAmount(double value) {
        _moveXAmount = value;
    }
    
    public double getMoveYAmount() {
        return _moveYAmount;
    }
    
    public void setMoveYAmount(double value) {
        _moveYAmount = value;
    }
    
    /** Override this method */
    public void transformChanged() {
    }
    
}
