/*
 * Row of zoom-in, zoom-out and optional zoom-default buttons, each passing its click to the
 * matching method of the ZoomListener given at construction.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

public class ZoomBtnPanel extends JPanel {
    private static final long serialVersionUID = 7135045148587706986L;
    private HvButton _zoomInBtn;
    private HvButton _zoomOutBtn;
    private HvButton _zoomDefaultBtn;
    private ZoomListener _zoomListener;

    public ZoomBtnPanel(ZoomListener listener) {
        // The default form shows all three buttons with a 2-pixel horizontal gap.
        this(true, 2, listener);
    }

    public ZoomBtnPanel(boolean defaultBtn, int hgap, ZoomListener listener) {
        FlowLayout l = new FlowLayout();
        l.setHgap(hgap);
        // The listener is stored before the buttons are created, and each button's action reads it
        // again at click time.
        _zoomListener = listener;
        setLayout(l);
        add(getZoomInBtn());
        add(getZoomOutBtn());
        // Without the default button, only zoom in and zoom out are added, and the default button
        // is never created.
        if (defaultBtn) {
            add(getZoomDefaultBtn());
        }
    }

    private HvButton getZoomInBtn() {
        // Created once, on first use; the anonymous listener calls zoomIn on the stored listener
        // at each click.
        if (_zoomInBtn == null) {
            _zoomInBtn = new HvButton(HvButton.Use.ZOOM_IN);
            _zoomInBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    _zoomListener.zoomIn();
                }
            });
        }
        return _zoomInBtn;
    }

    private HvButton getZoomOutBtn() {
        // Created once, like the zoom-in button, and forwards clicks to zoomOut.
        if (_zoomOutBtn == null) {
            _zoomOutBtn = new HvButton(HvButton.Use.ZOOM_OUT);
            _zoomOutBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    _zoomListener.zoomOut();
                }
            });
        }
        return _zoomOutBtn;
    }

    private HvButton getZoomDefaultBtn() {
        // Created only when the constructor asks for it, and forwards clicks to zoomDefault.
        if (_zoomDefaultBtn == null) {
            _zoomDefaultBtn = new HvButton(HvButton.Use.ZOOM_DEFAULT);
            _zoomDefaultBtn.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    _zoomListener.zoomDefault();
                }
            });
        }
        return _zoomDefaultBtn;
    }
}
