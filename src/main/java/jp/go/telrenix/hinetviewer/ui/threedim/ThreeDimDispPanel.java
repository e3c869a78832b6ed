/*
 * Builds the Java 3D scene for one node and attaches it to the canvas inherited from
 * JCanvas3DPanel. It also adds a mouse controller that re-renders after each drag or wheel change.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import com.sun.j3d.utils.universe.SimpleUniverse;

import java.awt.Dimension;

import javax.media.j3d.Background;
import javax.media.j3d.BoundingSphere;
import javax.media.j3d.BranchGroup;
import javax.vecmath.Point3d;

/** 三次元表示パネルクラスです. */
public class ThreeDimDispPanel extends JCanvas3DPanel {
    
    private SimpleUniverse _universe;
    
    public ThreeDimDispPanel(Dimension dim, AbstractThreeDimNode node) {
        init(dim, node);
    }
    
    private void init(Dimension dim, AbstractThreeDimNode node) {
        // Setup panel
        setPreferredSize(dim);
        // The anonymous subclass turns every applied mouse change into a render call.
        TransformControllerMouseAdaptor mouseAdaptor = new TransformControllerMouseAdaptor(node) {
            public void transformChanged() {
                render();
            }
        };
        // Flips the wheel direction, so a positive wheel rotation moves the model -0.05 along z
        // per unit instead of +0.05.
        mouseAdaptor.setZoomAmount(-mouseAdaptor.getZoomAmount());
        addMouseMotionListener(mouseAdaptor);
        addMouseListener(mouseAdaptor);
        addMouseWheelListener(mouseAdaptor);
        
        // Setup background
        Background bg = new Background();
        // The white background applies only while the view lies inside a sphere of radius 100
        // around the origin.
        bg.setApplicationBounds(new BoundingSphere(new Point3d(0, 0, 0), 100));
        bg.setColor(1, 1, 1);
        
        // Combine background and model
        BranchGroup model = new BranchGroup();
        model.addChild(bg);
        model.addChild(node);
        
        // Compile
        model.compile();
        
        // Initialize 3D universe
        _universe = new SimpleUniverse(getCanvas());
        
        _universe.addBranchGraph(model);
        // Moves the viewer back along z so the model around the origin is in view.
        _universe.getViewingPlatform().setNominalViewingTransform();
        
        super.initView(_universe);
    }
    
}
