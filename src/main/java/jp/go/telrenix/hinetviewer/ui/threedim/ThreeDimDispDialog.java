/*
 * Opens a non-modal window that shows a calculation result as a 3D model. init picks the node
 * class from the parameter's getCsType value and tilts the node. It then wraps the node in a
 * TransformController for the toolbar and in a ThreeDimDispPanel, which renders it and handles
 * mouse input. The toolbar buttons and the transparency slider each change the shared node and
 * then call render on the panel. The controller here and the panel's own mouse controller both
 * read and write the same node's transform, so button and mouse changes stack on each other.
 */
package jp.go.telrenix.hinetviewer.ui.threedim;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.media.j3d.Transform3D;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.calc.CalculationResult;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.graph.LegendDrawer;
import jp.go.telrenix.hinetviewer.model.ColorPallet;
import jp.go.telrenix.hinetviewer.ui.common.AbstractHinetViewerAction;
import jp.go.telrenix.hinetviewer.ui.common.IconButton;

/** 三次元表示画面クラスです. */
public class ThreeDimDispDialog extends JDialog{
    
    /**
     * Inputs used to build the node and, later, to supply the label, palette and contour-line
     * setting shown in the north panel.
     */
    CalculatorParameter _param;
    CalculationResult _result;
    /**
     * The one node shared by the toolbar controller, the slider and the panel; init builds it
     * once.
     */
    AbstractThreeDimNode _node;
    TransformController _transformController;
    ThreeDimDispPanel _threeDimDispPanel;
    
    /**
     * Non-modal dialog. The four flags are passed unchanged to whichever node is built.
     */
    public ThreeDimDispDialog(JFrame owner, CalculatorParameter param, CalculationResult result, boolean showHypocenters, boolean showProjection, boolean showGradation, boolean showContour) {
        super(owner, false);
        _param = param;
        _result = result;
        
        init(showHypocenters, showProjection, showGradation, showContour);
    }
    
    private void init(boolean showHypocenters, boolean showProjection, boolean showGradation, boolean showContour) {
        // Chooses the node class by getCsType, and each class receives the same four display
        // flags.
        switch(_param.getCsType()) {
        case VERTICAL:
            _node = new VerticalThreeDimNode(_param, _result, showHypocenters, showProjection, showGradation, showContour);
            break;
        case HORIZONTAL:
            _node = new HorizontalThreeDimNode(_param, _result, showHypocenters, showProjection, showGradation, showContour);
            break;
        case FAULT:
            _node = new FaultSurfaceThreeDimNode(_param, _result, showHypocenters, showProjection, showGradation, showContour);
            break;
        default:
            break;
        }
        
        // Setup initial transform
        Transform3D transform = new Transform3D();
        // Tilts the model 60 degrees about x before the controller is made. TransformController
        // copies the node's transform as its default when it is built, so the reset button returns
        // to this tilted view rather than to identity. The panel's mouse controller, created
        // afterwards, captures the same default.
        transform.rotX(Math.toRadians(-60));
        _node.setTransform(transform);
        
        // Setup TransformController
        _transformController = new TransformController(_node);
        
        // UI
        _threeDimDispPanel = new ThreeDimDispPanel(new Dimension(600, 600), _node);
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(createNorthPanel(), BorderLayout.NORTH);
        getContentPane().add(_threeDimDispPanel, BorderLayout.CENTER);
        // pack sizes the dialog from the panel's 600x600 preferred size plus the north panel,
        // before the dialog is placed.
        pack();
        
        setTitle(Lang.getString("ThreeDimDispDialog.title"));
        // Places the dialog 8 px right of and 30 px below the owner's top-left corner.
        setLocation(getOwner().getX() + 8, getOwner().getY() + 30);
    }
    
    /**
     * Lays out two grid rows. Row 0 holds the transparency label and slider, an empty filler, the
     * parameter label and the legend. Row 1 holds the button bar spanning all five columns.
     */
    private JPanel createNorthPanel() {
        JPanel result = new JPanel();
        result.setLayout(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        gc.insets = new Insets(2, 2, 0, 0);
        gc.gridx = 0;
        gc.gridy = 0;
        result.add(new JLabel(Lang.getString("ThreeDimDispDialog.label.transparency")), gc);
        
        gc.gridx++;
        result.add(createTransparencySlider(), gc);
        
        gc.gridx++;
        // Only the filler gets weightx 1, so all spare width goes to it and pushes the label and
        // legend to the right edge.
        gc.weightx = 1;
        result.add(new JPanel(), gc);
        
        gc.gridx++;
        // The constraints object is shared, so without this reset the label and legend cells would
        // also carry weightx 1.
        gc.weightx = 0;
        result.add(new JLabel(_param.getLabel()), gc);
        
        gc.insets = new Insets(2, 2, 0, 2);
        gc.gridx++;
        result.add(new LegendPanel(_param.getPallet()), gc);
        
        gc.insets = new Insets(2, 2, 2, 2);
        gc.gridx = 0;
        gc.gridy++;
        // gridwidth 5 covers the five row-0 cells, and HORIZONTAL fill stretches the bar across
        // them.
        gc.gridwidth = 5;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        result.add(createButtonPanel(), gc);
        
        return result;
    }
    
    /**
     * Each button applies one fixed step through _transformController and then re-renders the
     * panel. Zoom moves 0.1 along z and each rotation turns 0.05 radians, with the sign choosing
     * the direction.
     */
    private JPanel createButtonPanel() {
        JPanel result = new JPanel();
        result.setLayout(new FlowLayout(FlowLayout.LEADING));
        
        result.add(new IconButton(new AbstractHinetViewerAction("Zoom In", "zoom_in.png") {
            public void actionPerformed(ActionEvent e) {
                _transformController.zoom(0.1);
                _threeDimDispPanel.render();
            }
        }));
        result.add(new IconButton(new AbstractHinetViewerAction("Zoom Out", "zoom_out.png") {
            public void actionPerformed(ActionEvent e) {
                _transformController.zoom(-0.1);
                _threeDimDispPanel.render();
            }
        }));
        
        result.add(new IconButton(new AbstractHinetViewerAction("Rot X Positive", "rot_x_pos.png") {
            public void actionPerformed(ActionEvent e) {
                _transformController.rotX(0.05);
                _threeDimDispPanel.render();
            }
        }));
        result.add(new IconButton(new AbstractHinetViewerAction("Rot X Negative", "rot_x_neg.png") {
            public void actionPerformed(ActionEvent e) {
                _transformController.rotX(-0.05);
                _threeDimDispPanel.render();
            }
        }));
        
        result.add(new IconButton(new AbstractHinetViewerAction("Rot Y Positive", "rot_y_pos.png") {
            public void actionPerformed(ActionEvent e) {
                _transformController.rotY(0.05);
                _threeDimDispPanel.render();
            }
        }));
        result.add(new IconButton(new AbstractHinetViewerAction("Rot Y Negative", "rot_y_neg.png") {
            public void actionPerformed(ActionEvent e) {
                _transformController.rotY(-0.05);
                _threeDimDispPanel.render();
            }
        }));
        
        result.add(new IconButton(new AbstractHinetViewerAction("Rot Z Positive", "rot_z_pos.png") {
            public void actionPerformed(ActionEvent e) {
                _transformController.rotZ(0.05);
                _threeDimDispPanel.render();
            }
        }));
        result.add(new IconButton(new AbstractHinetViewerAction("Rot Z Negative", "rot_z_neg.png") {
            public void actionPerformed(ActionEvent e) {
                _transformController.rotZ(-0.05);
                _threeDimDispPanel.render();
            }
        }));
        
        result.add(new JButton(new AbstractHinetViewerAction(Lang.getString("button.initDisplay.text")) {
            public void actionPerformed(ActionEvent e) {
                // Restores the transform captured when the controller was built, undoing every
                // button and mouse change since then.
                _transformController.clear();
                _threeDimDispPanel.render();
            }
        }));
        
        return result;
    }
    
    /**
     * Keeps JSlider's default 0 to 100 range and starts at 0, with ticks and labels every 10.
     */
    private JSlider createTransparencySlider() {
        final JSlider slider = new JSlider(JSlider.HORIZONTAL);
        slider.setMajorTickSpacing(10);
        slider.setMinorTickSpacing(10);
        slider.setPaintTicks(true);
        slider.setPaintLabels(true);
        slider.setValue(0);
        
        slider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Update value
                if (!slider.getValueIsAdjusting()) {
                    // Maps the slider value to a fraction clamped to 0..1; for example, 35 gives
                    // 0.35.
                    double transparency = Math.max(0, Math.min(slider.getValue()/100.0, 1.0));
                    _node.setTransparency((float)transparency);
                    _threeDimDispPanel.render();
                }
            }
        });
        
        return slider;
    }
    
    /**
     * Paints the colour legend from a cached image that getBuffer builds on the first paint.
     */
    private class LegendPanel extends JPanel {
        
        private static final long serialVersionUID = 8352603062820600478L;
        private ColorPallet pallet;
        private BufferedImage buf;
        
        LegendPanel(ColorPallet pallet) {
            this.pallet = pallet;
            setPreferredSize(new Dimension(140, 30));
        }
        
        public void paint(Graphics g) {
            buf = getBuffer();
            g.drawImage(buf, 0, 0, null);
        }
        
        /**
         * Builds the image only once, at the panel's size at that moment, and reuses it
         * afterwards, so later size changes keep the first drawing. The drawing area is 20 px
         * smaller in each direction. With the preferred 140x30 size, dim is 120x10 and pos is (70,
         * 5): centred horizontally on the whole panel, but vertically only on the reduced height.
         */
        private BufferedImage getBuffer() {
            if (buf == null) {
                Dimension d = getSize();
                buf = new BufferedImage((int)d.getWidth(), (int)d.getHeight(), BufferedImage.TYPE_INT_ARGB);
                Graphics2D g = buf.createGraphics();
                Dimension dim = new Dimension((int)d.getWidth()-20, (int)d.getHeight()-20);
                Point2D.Double pos = new Point2D.Double(d.getWidth()/2.0, dim.getHeight()/2.0);
                LegendDrawer ld = new LegendDrawer(dim, true);
                ld.drawSettingFor3d(g, pos, pallet, _param.getContourLineSetting());
            }
            return buf;
        }
    }
}
