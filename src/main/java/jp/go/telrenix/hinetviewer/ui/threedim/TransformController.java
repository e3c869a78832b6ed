/*
 * Applies incremental translations and rotations to a Java 3D TransformGroup: it reads the current
 * transform, combines it with a new step and writes it back. It can also restore the transform it
 * captured at construction. Translations are premultiplied, so they move along the parent's axes.
 * Rotations are applied with the current position removed and then restored, so the model turns in
 * place around its own location.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import javax.media.j3d.Transform3D;
import javax.media.j3d.TransformGroup;
import javax.vecmath.Vector3d;

/** 変換クラスです. */
public class TransformController {
    
    /** Three dimension model */
    private TransformGroup _transformGroup;
    /** モデルの変換行列 */
    private Transform3D _defaultTransform;
    /** 設定した変換行列 */
    private Transform3D _setTransform;
    /** 配置位置用ベクトル */
    private Vector3d _setTranslation;
    /** ある時点において現在設定されている変換行列 */
    private Transform3D _currentTransform;
    /** ある時点における現在の配置位置 */
    private Vector3d _currentTranslation;
    /** ゼロ(x,y,z) */
    private Vector3d _zeroTranslation;
    
    /**
     * The group's transform at this moment becomes the default that clear restores, so that
     * transform must be set before construction.
     */
    public TransformController(TransformGroup transformGroup) {
        _transformGroup = transformGroup;
        _defaultTransform = new Transform3D();
        _setTransform = new Transform3D();
        _setTranslation = new Vector3d();
        _currentTransform = new Transform3D();
        _currentTranslation = new Vector3d();
        _zeroTranslation = new Vector3d(0, 0, 0);
        
        _transformGroup.getTransform(_defaultTransform);
    }
    
    public void zoom(double value) {
        _setTranslation.x = 0;
        _setTranslation.y = 0;
        _setTranslation.z = value;
        // set(Vector3d) makes _setTransform an identity matrix with this translation, dropping any
        // rotation left from an earlier rotation call.
        _setTransform.set(_setTranslation);
        
        applyMove();
    }
    
    public void moveX(double value) {
        _setTranslation.x = value;
        _setTranslation.y = 0;
        _setTranslation.z = 0;
        _setTransform.set(_setTranslation);
        
        applyMove();
    }
    
    public void moveY(double value) {
        _setTranslation.x = 0;
        _setTranslation.y = value;
        _setTranslation.z = 0;
        _setTransform.set(_setTranslation);
        
        applyMove();
    }
    
    public void moveZ(double value) {
        _setTranslation.x = 0;
        _setTranslation.y = 0;
        _setTranslation.z = value;
        _setTransform.set(_setTranslation);
        
        applyMove();
    }
    
    /** x-axis Rotation */
    public void rotX(double a){
        _setTransform.rotX(a);
        applyRot();
    }
    
    /** y-axis Rotation */
    public void rotY(double a){
        _setTransform.rotY(a);
        applyRot();
    }
    
    /** z-axis Rotation */
    public void rotZ(double a){
        // Uses the negated angle, so rotZ(0.05) applies -0.05 radians, the opposite sense to rotX
        // and rotY.
        _setTransform.rotZ(-a);
        applyRot();
    }
    
    public void clear(){
        _transformGroup.setTransform(_defaultTransform);
    }
    
    private void applyMove(){
        // 新しい変換行列(_setTransform)に現在の変換行列を乗算して適用
        _transformGroup.getTransform(_currentTransform);
        // mul makes _setTransform equal to the step times the current transform, so the step acts
        // after the existing transform, in parent coordinates.
        _setTransform.mul(_currentTransform);
        _transformGroup.setTransform(_setTransform);
    }
    
    private void applyRot() {
        // 現在の変換行列から配置位置(_currentTranslation)を取り除いて新しい回転行列に乗算し、
        // 配置位置を戻して適用
        _transformGroup.getTransform(_currentTransform);
        // Saves the translation and zeroes it so the rotation pivots on the origin, then puts the
        // same translation back. Without this, rotating would also swing the model's position
        // around the origin.
        _currentTransform.get(_currentTranslation);
        _currentTransform.setTranslation(_zeroTranslation);
        _setTransform.mul(_currentTransform);
        _setTransform.setTranslation(_currentTranslation);
        
        _transformGroup.setTransform(_setTransform);
    }
    
}
