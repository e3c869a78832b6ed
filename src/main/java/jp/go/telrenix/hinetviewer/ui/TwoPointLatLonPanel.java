/*
 * Two stacked panels each take one point as a longitude and a latitude numeric field, and the
 * outer panel turns their values into LatLon objects. The outer panel registers itself as action
 * and focus listener on all four fields. It passes each event on to the listeners added through
 * addActionListener and addFocusListener, so callers hear field events rather than the panel's own
 * events. The LatLonRange given to the constructor chooses the field type for all four fields.
 * Sub-panels and fields are created lazily by getters, and the range must be set before the first
 * getter runs.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.model.LatLon;

public class TwoPointLatLonPanel
        extends VerticalSequentialPanel
        implements ActionListener, FocusListener {
    private static final long serialVersionUID = 8734299482481446069L;
    private PointPanel _p1Panel;
    private PointPanel _p2Panel;
    /**
     * Receive action and focus events forwarded from the four numeric fields; see actionPerformed
     * and the focus methods.
     */
    private List<ActionListener> _actionListeners = new ArrayList<ActionListener>();
    private List<FocusListener> _focusListeners = new ArrayList<FocusListener>();
    private LatLonRange _range;

    /**
     * MAP_RANGE selects the MAP_ variants of the numeric field types; any other value selects the
     * plain ones.
     */
    public enum LatLonRange {
        MAP_RANGE,
        FULL_RANGE,
    }

    public TwoPointLatLonPanel(LatLonRange range) {
        // _range must be assigned before the getters below run, since each PointPanel copies it
        // when it is created.
        _range = range;

        JComponent coms[] = {
                getPointOnePanel(),
                getPointTwoPanel()
        };
        setExtendableIndex(1); // the second component can be extended
        // The gap is read inside setComponents, so it must be set before that call.
        setGap(0);
        setComponents(coms);
    }

    public final PointPanel getPointOnePanel() {
        if (_p1Panel == null) {
            _p1Panel = new PointPanel(Lang.getString("TwoPointLatLonPanel.label.point1"), _range);
        }
        return _p1Panel;
    }

    public final PointPanel getPointTwoPanel() {
        if (_p2Panel == null) {
            _p2Panel = new PointPanel(Lang.getString("TwoPointLatLonPanel.label.point2"), _range);
        }
        return _p2Panel;
    }

    @Override
    public final void setEnabled(boolean b) {
        super.setEnabled(b);
        getPointOnePanel().setEnabled(b);
        getPointTwoPanel().setEnabled(b);
    }

    /**
     * An empty field gives NaN for that coordinate rather than null; see getPoint.
     */
    public final LatLon getPoint1() {
        Number lat = getPointOnePanel().getLatPanel().getNumericField().getValue();
        Number lon = getPointOnePanel().getLonPanel().getNumericField().getValue();
        return getPoint(lon, lat);
    }

    public final LatLon getPoint2() {
        Number lat = getPointTwoPanel().getLatPanel().getNumericField().getValue();
        Number lon = getPointTwoPanel().getLonPanel().getNumericField().getValue();
        return getPoint(lon, lat);
    }

    /**
     * Arguments come in longitude, latitude order, matching the LatLon constructor. Example: lon
     * 135.5 and lat null give LatLon(135.5, NaN).
     */
    private LatLon getPoint(Number lon, Number lat) {
        double dlat = 0.0d;
        double dlon = 0.0d;
        dlat = (lat != null) ? lat.doubleValue() : Double.NaN;
        dlon = (lon != null) ? lon.doubleValue() : Double.NaN;
        return new LatLon(dlon, dlat);
    }

    /**
     * Writes longitude, then latitude, into the first point's fields; latlon must not be null.
     */
    public final void setPoint1(LatLon latlon) {
        getPointOnePanel().getLonPanel().getNumericField().setValue(latlon.getLon());
        getPointOnePanel().getLatPanel().getNumericField().setValue(latlon.getLat());
    }

    public final void setPoint2(LatLon latlon) {
        getPointTwoPanel().getLonPanel().getNumericField().setValue(latlon.getLon());
        getPointTwoPanel().getLatPanel().getNumericField().setValue(latlon.getLat());
    }

    public final void addActionListener(ActionListener listener) {
        _actionListeners.add(listener);
    }

    @Override
    public final void addFocusListener(FocusListener listener) {
        _focusListeners.add(listener);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        for (ActionListener a: _actionListeners) {
            a.actionPerformed(e);
        }
    }

    @Override
    public final void focusGained(FocusEvent e) {
        for (FocusListener f: _focusListeners) {
            f.focusGained(e);
        }
    }

    @Override
    public final void focusLost(FocusEvent e) {
        for (FocusListener f: _focusListeners) {
            f.focusLost(e);
        }
    }

    /**
     * Inner class, so it can read the outer _range and register the outer panel as listener on its
     * fields.
     */
    private class PointPanel extends JPanel {
        private static final long serialVersionUID = 5060981420842921641L;
        private LabeledNumericFieldPanel _lonPanel;
        private LabeledNumericFieldPanel _latPanel;
        private LatLonRange _prange;

        PointPanel(String label, LatLonRange range) {
            // _prange must be set before getLonPanel and getLatPanel run below, because they
            // choose the field type from it.
            _prange = _range;

            final VerticalSequentialPanel p = new VerticalSequentialPanel();
            final JComponent coms[] = { 
                    getLonPanel(),
                    getLatPanel()
            };
            LabeledNumericFieldPanel.FIX_LABEL_WIDTH(getLonPanel(), getLatPanel());
            p.setExtendableIndex(1);
            p.setGap(0);
            p.setComponents(coms);

            // The point's label heads an indented block that holds the longitude and latitude
            // rows.
            LabeledIndentPanel indentPanel = new LabeledIndentPanel(label, p);

            setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);
            add(indentPanel);
        }

        @Override
        public void setEnabled(boolean b) {
            super.setEnabled(b);
            getLonPanel().setEnabled(b);
            getLatPanel().setEnabled(b);
        }

        /**
         * Builds the longitude row once and hooks its field to the outer panel's forwarding; later
         * calls return the same panel.
         */
        private LabeledNumericFieldPanel getLonPanel() {
            if (_lonPanel == null) {
                final NumericField.Type type;
                if (_prange == LatLonRange.MAP_RANGE) {
                    type = NumericField.Type.MAP_LONGITUDAL_RANGE;
                } else {
                    type = NumericField.Type.LONGITUDAL_RANGE;
                }
                _lonPanel =
                        new LabeledNumericFieldPanel(
                                Lang.getString("TwoPointLatLonPanel.label.longitude"),
                                "",
                                type, 
                                4,
                                0);
                _lonPanel.getNumericField().addActionListener(TwoPointLatLonPanel.this);
                _lonPanel.getNumericField().addFocusListener(TwoPointLatLonPanel.this);
            }
            return _lonPanel;
        }

        /**
         * Builds the latitude row once, with the same range choice and listener hookup as
         * getLonPanel.
         */
        private LabeledNumericFieldPanel getLatPanel() {
            if (_latPanel == null) {
                final NumericField.Type type;
                if (_prange == LatLonRange.MAP_RANGE) {
                    type = NumericField.Type.MAP_LATIITUDAL_RANGE;
                } else {
                    type = NumericField.Type.LATIITUDAL_RANGE;
                }
                _latPanel =
                        new LabeledNumericFieldPanel(
                                Lang.getString("TwoPointLatLonPanel.label.latitude"),
                                "",
                                type,
                                4,
                                0);
                _latPanel.getNumericField().addActionListener(TwoPointLatLonPanel.this);
                _latPanel.getNumericField().addFocusListener(TwoPointLatLonPanel.this);
            }
            return _latPanel;
        }
    }
}
