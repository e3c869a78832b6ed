package jp.go.telrenix.hinetviewer.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.model.LatLon;
import jp.go.telrenix.hinetviewer.util.NumberUtil;

/**
 * Fault plane input panel.
 */
public class FaultPlanePanel extends TitlePanel implements MapSelectionListener
{
    private static final long serialVersionUID = 5535511416425075707L;

    /** Method of specifying the fault plane. */
    private JTabbedPane _tabPane;

    /** Toggle whether fault plane display is selected. */
    private JCheckBox _showFaultChk;

    /** Whether the fault plane is shown when the cross section is vertical. */
    private boolean _isShowFaultWhenVertical = true;

    /** Fault plane edge positions. */
    private TwoPointLatLonPanel _twoPointLatLonPanel;

    /** Fault plane center position. */
    private CenterLatLonPanel _centerLatLonPanel;

    /**
     * Dip angle input for the two-point method.
     */
    private LabeledNumericFieldPanel _dipAnglePanel;

    /**
     * Dip angle input for the center method.
     */
    private LabeledNumericFieldPanel _dipAngleCenterPanel;

    /** Fault width (reference value). */
    private LabeledNumericFieldPanel _faultWidthPanel;

    /** Fault width (reference value). */
    private LabeledNumericFieldPanel _faultWidthCenterPanel;

    /** Fault plane depth (reference value). */
    private LabeledNumericFieldPanel _depthPanel;

    /** Fault plane depth (reference value). */
    private LabeledNumericFieldPanel _depthCenterPanel;

    /** Fault plane length. */
    private LabeledNumericFieldPanel _lengthPanel;

    /** Fault plane strike. */
    private LabeledNumericFieldPanel _strikePanel;

    /** Cross-section type. */
    private CrossSectionType _crossSectionType = null;

    /** Reference to the map panel. */
    private MapPanel _mapPanel;

    /**
     * Constructor.
     */
    public FaultPlanePanel(final MapPanel mapPanel)
    {
        super(Lang.getString("FaultPlanePanel.title"), true);

        // This must be assigned before the tabs are added, because the tab change listener uses it
        // through applyFaultToMap.
        this._mapPanel = mapPanel;
        this._mapPanel.addMapSelectionListener(this);

        _tabPane = new JTabbedPane();
        // The listener is added before any tab. Adding the first tab selects it and fires
        // stateChanged, so applyFaultToMap runs during construction. _mapPanel must already be set
        // by then.
        _tabPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                applyFaultToMap();
            }
        });

        Component[] fault1Comps = new Component[] {
                getFaultPlaneInfoPanel(), getDipAnglePanel(), getFaultWidthPanel() };
        VerticalSequentialPanel fault1Panel = new VerticalSequentialPanel();
        fault1Panel.setComponents(fault1Comps);

        // Tab order is significant. Index 0 is the two-point method and index 1 the
        // center/length/strike method, and applyFaultToMap, mapSelectionChanged and getTabIndex
        // rely on these indices.
        _tabPane.add(Lang.getString("FaultPlanePanel.label.method1"), fault1Panel);

        Component[] fault2Comps = new Component[] {
                getFaultCenterInfoPanel(), getDipAngleCenterPanel(), getFaultWidthCenterPanel() };
        VerticalSequentialPanel fault2Panel = new VerticalSequentialPanel();
        fault2Panel.setComponents(fault2Comps);

        _tabPane.add(Lang.getString("FaultPlanePanel.label.method2"), fault2Panel);

        Component[] mainComps = new Component[] {
                getShowFaultChk(), _tabPane };
        VerticalSequentialPanel panel = new VerticalSequentialPanel();
        panel.setComponents(mainComps);

        this.setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);
        this.add(panel);

        // Brings the map in line with the initial state. The checkbox is off and the type is null
        // here, so the fault is hidden.
        applyFaultToMap();
    }

    /**
     * Gets a panel for entering fault plane information.
     *
     * @return the panel for entering fault plane information
     */
    private JPanel getFaultPlaneInfoPanel()
    {
        Component[] fields = new Component[] {
                getTwoPointLatLonPanel(), getDepthPanel() };
        VerticalSequentialPanel content = new VerticalSequentialPanel();
        content.setComponents(fields);

        return new LabeledIndentPanel(
                Lang.getString("FaultPlanePanel.label.faultPlaneUpper"), content);
    }

    /**
     * Gets a panel for entering fault plane information.
     *
     * @return the panel for entering fault plane information
     */
    private JPanel getFaultCenterInfoPanel()
    {
        Component[] fields = new Component[] {
                getCenterLatLonPanel(), getLengthPanel(),
                getDepthCenterPanel(), getStrikePanel() };
        VerticalSequentialPanel content = new VerticalSequentialPanel();
        content.setComponents(fields);

        return new LabeledIndentPanel(
                Lang.getString("FaultPlanePanel.label.faultPlaneUpper"), content);
    }

    /**
     * Sets whether elements are enabled.
     *
     * @param enabled whether elements are enabled
     */
    private void setEnabledElement(final boolean enabled)
    {
        // First method
        getTwoPointLatLonPanel().setEnabled(enabled);

        getDipAnglePanel().setEnabled(enabled);
        getFaultWidthPanel().setEnabled(enabled);
        getDepthPanel().setEnabled(enabled);

        // Second method
        getCenterLatLonPanel().setEnabled(enabled);

        getDipAngleCenterPanel().setEnabled(enabled);
        getFaultWidthCenterPanel().setEnabled(enabled);
        getDepthCenterPanel().setEnabled(enabled);

        getLengthPanel().setEnabled(enabled);
        getStrikePanel().setEnabled(enabled);

        // The whole panel is repainted so that every enabled-state change shows at once.
        this.repaint();
    }

    /**
     * Sets the cross-section type.
     *
     * @param type the cross-section type
     */
    public final void setCrossSectionType(final CrossSectionType type)
    {
        // Keep the checkbox state of the vertical section being left. The other branches force the
        // checkbox off, and that choice must be restorable when returning to VERTICAL.
        if ((this._crossSectionType != null)
                && (_crossSectionType == CrossSectionType.VERTICAL))
            this._isShowFaultWhenVertical = getShowFaultChk().isSelected();

        // This is assigned before any setSelected call. The item listener then sees the new type
        // and does not overwrite _isShowFaultWhenVertical while the checkbox is being forced off.
        this._crossSectionType = type;

        if (type == CrossSectionType.HORIZONTAL)
        {
            getShowFaultChk().setEnabled(false);
            getShowFaultChk().setSelected(false);
            setEnabledElement(false);
        }
        else if (type == CrossSectionType.VERTICAL)
        {
            getShowFaultChk().setEnabled(true);
            // Restores the user's earlier choice for vertical sections, or a value set through
            // setShowFault while another type was active.
            getShowFaultChk().setSelected(this._isShowFaultWhenVertical);
            setEnabledElement(this._isShowFaultWhenVertical);
        }
        else
        {
            // FAULT (and a null type) always use the fault plane, so the checkbox is disabled and
            // off, yet the input fields stay enabled.
            getShowFaultChk().setEnabled(false);
            getShowFaultChk().setSelected(false);
            setEnabledElement(true);
        }

        applyFaultToMap();
    }

    private TwoPointLatLonPanel getTwoPointLatLonPanel()
    {
        // Created once, so the redraw listeners are attached exactly once. Enter and focus loss
        // both push the points to the map.
        if (_twoPointLatLonPanel == null)
        {
            _twoPointLatLonPanel = new TwoPointLatLonPanel(
                    TwoPointLatLonPanel.LatLonRange.MAP_RANGE);
            _twoPointLatLonPanel.addActionListener(new ActionListener()
                {
                    @Override
                    public void actionPerformed(ActionEvent ae)
                    {
                        applyFaultToMap();
                    }
                });
            _twoPointLatLonPanel.addFocusListener(new FocusAdapter()
                {
                    @Override
                    public void focusLost(FocusEvent fe)
                    {
                        applyFaultToMap();
                    }
                });
        }
        return _twoPointLatLonPanel;
    }

    private CenterLatLonPanel getCenterLatLonPanel()
    {
        if (_centerLatLonPanel == null)
        {
            _centerLatLonPanel = new CenterLatLonPanel(
                    CenterLatLonPanel.LatLonRange.MAP_RANGE);
            _centerLatLonPanel.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent ae)
                    {
                        applyFaultToMap();
                    }
                });
            _centerLatLonPanel.addFocusListener(new FocusAdapter()
                {
                    public void focusLost(FocusEvent fe)
                    {
                        applyFaultToMap();
                    }
                });
        }
        return _centerLatLonPanel;
    }

    /**
     * Gets the checkbox for whether the fault plane display should be selected.
     *
     * @return the checkbox
     */
    private JCheckBox getShowFaultChk()
    {
        if (_showFaultChk == null)
        {
            _showFaultChk = new JCheckBox(Lang.getString(
                    "FaultPlanePanel.label.drawIntersection"));
            _showFaultChk.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e)
                {
                    // This enabling rule must match the show condition in applyFaultToMap and
                    // mapSelectionChanged. Fields are active when the checkbox is on or the
                    // section type is FAULT.
                    setEnabledElement(_showFaultChk.isSelected() ||
                            (_crossSectionType != null &&
                                _crossSectionType == CrossSectionType.FAULT));
                    applyFaultToMap();

                    // The checkbox choice is remembered only while the section is vertical. Forced
                    // changes under other types do not count.
                    if ((_crossSectionType != null) &&
                            (_crossSectionType == CrossSectionType.VERTICAL))
                        _isShowFaultWhenVertical = _showFaultChk.isSelected();

                }});
        }

        return _showFaultChk;
    }

    /**
     * Gets the panel for entering the fault angle (inclination).
     *
     * @return the panel for entering the fault angle (inclination)
     */
    private LabeledNumericFieldPanel getDipAnglePanel()
    {
        if (_dipAnglePanel == null)
        {
            _dipAnglePanel = new LabeledNumericFieldPanel(
                    Lang.getString("FaultPlanePanel.label.dip"),
                    "", NumericField.Type.ANGLE_RANGE, 4, 78);
        }
        return _dipAnglePanel;
    }

    /**
     * Gets the panel for entering the fault angle (inclination).
     *
     * @return the panel for entering the fault angle (inclination)
     */
    private LabeledNumericFieldPanel getDipAngleCenterPanel()
    {
        if (_dipAngleCenterPanel == null)
        {
            _dipAngleCenterPanel = new LabeledNumericFieldPanel(
                    Lang.getString("FaultPlanePanel.label.dip"),
                    "", NumericField.Type.ANGLE_RANGE, 4, 78);
        }
        return _dipAngleCenterPanel;
    }

    /**
     * Gets the panel for entering the fault width (reference value).
     *
     * @return the panel for entering the fault width (reference value)
     */
    private LabeledNumericFieldPanel getFaultWidthPanel()
    {
        if (_faultWidthPanel == null)
        {
            _faultWidthPanel = new LabeledNumericFieldPanel(
                    Lang.getString("FaultPlanePanel.label.width"),
                    "km", NumericField.Type.FAULT_RANGE, 4, 78);
        }
        return _faultWidthPanel;
    }

    /**
     * Gets the panel for entering the fault width (reference value).
     *
     * @return the panel for entering the fault width (reference value)
     */
    private LabeledNumericFieldPanel getFaultWidthCenterPanel()
    {
        if (_faultWidthCenterPanel == null)
        {
            _faultWidthCenterPanel = new LabeledNumericFieldPanel(
                    Lang.getString("FaultPlanePanel.label.width"),
                    "km", NumericField.Type.FAULT_RANGE, 4, 78);
        }
        return _faultWidthCenterPanel;
    }

    /**
     * Gets the panel for entering the fault plane depth (reference value).
     *
     * @return the panel for entering the fault plane depth (reference value)
     */
    private LabeledNumericFieldPanel getDepthPanel()
    {
        if (_depthPanel == null)
        {
            _depthPanel = new LabeledNumericFieldPanel(
                    Lang.getString("FaultPlanePanel.label.depth"),
                    "km", NumericField.Type.DEPTH_RANGE, 4, 64);
        }

        return _depthPanel;
    }

    /**
     * Gets the panel for entering the fault plane depth (reference value).
     *
     * @return the panel for entering the fault plane depth (reference value)
     */
    private LabeledNumericFieldPanel getDepthCenterPanel()
    {
        if (_depthCenterPanel == null)
        {
            _depthCenterPanel = new LabeledNumericFieldPanel(
                    Lang.getString("FaultPlanePanel.label.depth"),
                    "km", NumericField.Type.DEPTH_RANGE, 4, 64);
        }

        return _depthCenterPanel;
    }

    /**
     * Gets the panel for entering the fault plane length.
     *
     * @return the panel for entering the fault plane length
     */
    private LabeledNumericFieldPanel getLengthPanel()
    {
        if (_lengthPanel == null)
        {
            _lengthPanel = new LabeledNumericFieldPanel(
                    Lang.getString("FaultPlanePanel.label.length"),
                    "km", NumericField.Type.FAULT_LENGTH_RANGE, 4, 64);

            // Length and strike redraw the map when edited because they change the derived end
            // points. Dip, width and depth have no such listeners and are only read through the
            // getters.
            _lengthPanel.getNumericField().addActionListener(new ActionListener()
                    {
                        @Override
                        public void actionPerformed(ActionEvent ae)
                        {
                            applyFaultToMap();
                        }
                    });
            _lengthPanel.getNumericField().addFocusListener(new FocusAdapter()
                    {
                        @Override
                        public void focusLost(FocusEvent fe)
                        {
                            applyFaultToMap();
                        }
                    });
        }

        return _lengthPanel;
    }

    /**
     * Gets the panel for entering the fault plane strike.
     *
     * @return the panel for entering the fault plane strike
     */
    private LabeledNumericFieldPanel getStrikePanel()
    {
        if (_strikePanel == null)
        {
            _strikePanel = new LabeledNumericFieldPanel(
                    Lang.getString("FaultPlanePanel.label.strike"),
                    "°", NumericField.Type.STRIKE_RANGE, 4, 64);

            _strikePanel.getNumericField().addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent ae)
                        {
                            applyFaultToMap();
                        }
                    });
            _strikePanel.getNumericField().addFocusListener(new FocusAdapter()
                    {
                        @Override
                        public void focusLost(FocusEvent fe)
                        {
                            applyFaultToMap();
                        }
                    });
        }

        return _strikePanel;
    }

    /**
     * Gets whether to display the fault plane.
     *
     * @return {@code true} if the fault plane is output
     */
    public final boolean showFault()
    {
        return getShowFaultChk().isSelected();
    }

    /**
     * Gets whether to display the fault plane when the cross section is vertical.
     *
     * @return {@code true} if the fault plane is output
     */
    public final boolean showFaultWhenVertical()
    {
        return this._isShowFaultWhenVertical;
    }

    /**
     * Gets the fault plane angle.
     *
     * @return the fault plane angle
     */
    public final Double getFaultAngle()
    {
        return NumberUtil.toDouble(getDipAnglePanel().getNumericField().getValue());
    }

    /**
     * Gets the fault plane width.
     *
     * @return the fault plane width
     */
    public final Double getFaultWidth()
    {
        return NumberUtil.toDouble(getFaultWidthPanel().getNumericField().getValue());
    }

    public final Double getFaultDepth()
    {
        return NumberUtil.toDouble(getDepthPanel().getNumericField().getValue());
    }

    public final Double getFaultCenterAngle()
    {
        return NumberUtil.toDouble(getDipAngleCenterPanel().getNumericField().getValue());
    }

    public final Double getFaultCenterWidth()
    {
        return NumberUtil.toDouble(
                getFaultWidthCenterPanel().getNumericField().getValue());
    }

    public final Double getFaultCenterDepth()
    {
        return NumberUtil.toDouble(getDepthCenterPanel().getNumericField().getValue());
    }

    /**
     * Gets the longitude of the first fault plane edge point.
     *
     * @return the longitude of the first point
     */
    public final Double getEastPos1()
    {
        return getTwoPointLatLonPanel().getPoint1().getLon();
    }

    /**
     * Gets the latitude of the first fault plane edge point.
     *
     * @return the latitude of the first point
     */
    public final Double getNorthPos1()
    {
        return getTwoPointLatLonPanel().getPoint1().getLat();
    }

    /**
     * Gets the longitude of the second fault plane edge point.
     *
     * @return the longitude of the second point
     */
    public final Double getEastPos2()
    {
        return getTwoPointLatLonPanel().getPoint2().getLon();
    }

    /**
     * Gets the latitude of the second fault plane edge point.
     *
     * @return the latitude of the second point
     */
    public final Double getNorthPos2()
    {
        return getTwoPointLatLonPanel().getPoint2().getLat();
    }

    /**
     * Returns 0 for the two-point method and 1 for the center method.
     */
    public final int getTabIndex()
    {
        return this._tabPane.getSelectedIndex();
    }

    /**
     * Gets the fault plane's center point.
     *
     * @return the fault plane's center point
     */
    public final LatLon getCenterLaton()
    {
        return getCenterLatLonPanel().getCenterPoint();
    }

    /**
     * Gets the fault plane's length.
     *
     * @return the fault plane's length
     */
    public final Double getFaultLength()
    {
        return NumberUtil.toDouble(getLengthPanel().getNumericField().getValue());
    }

    public final Double getStrike()
    {
        return NumberUtil.toDouble(getStrikePanel().getNumericField().getValue());
    }



    public final void setPos1(Double east, Double north)
    {
        // LatLon takes longitude first, so east comes before north.
        getTwoPointLatLonPanel().setPoint1(new LatLon(east, north));
    }

    public final void setPos2(Double east, Double north)
    {
        getTwoPointLatLonPanel().setPoint2(new LatLon(east, north));
    }

    public final void setPosCentre(Double lon, Double lat)
    {
        // Longitude comes before latitude, in the same order as setPos1.
        getCenterLatLonPanel().setPointCenter(new LatLon(lon, lat));
    }

    /**
     * Computes the two end points of the fault trace from its center, length
     * (km) and strike (degrees), using about 110 km per degree.
     */
    public final LatLon[] calculatorTwoPoint(LatLon center, Double length,
                                             Double strike)
    {
        LatLon[] res = new LatLon[2];
        // Strike is measured clockwise from north in degrees, so sin(pi/2 - strike) is the north
        // half-length and cos(pi/2 - strike) the east half-length. With length 22 and strike 0,
        // lat = 11 and lon = 0; with strike 90, lat = 0 and lon = 11.
        Double lat = (length / 2) * Math.sin(Math.PI / 2 - Math.PI * strike / 180);
        Double lon = (length / 2) * Math.cos(Math.PI / 2 - Math.PI * strike / 180);
        // Kilometres become degrees at about 110 km per degree. For example, 11 km north gives phi
        // = 0.1 degrees.
        Double phi = lat / 110;
        // A degree of longitude shrinks with cos(latitude). At latitude 35, 11 km east gives theta
        // = 11 / (110 * 0.819), about 0.122 degrees.
        Double theta = lon / (110 * Math.cos(Math.toRadians(center.getLat())));
        // res[0] lies behind the center along the strike and res[1] ahead of it. The two points
        // are symmetric, so the center is their midpoint. LatLon takes longitude first.
        res[0] = new LatLon(center.getLon() - theta, center.getLat() - phi);
        res[1] = new LatLon(center.getLon() + theta, center.getLat() + phi);
        return res;

    }

    public final void setShowFault(Boolean isShow)
    {
        // A null value leaves the stored choice unchanged.
        if (isShow != null)
        {
            this._isShowFaultWhenVertical = isShow;
            // The checkbox moves only while the section is vertical. Otherwise the value waits
            // until setCrossSectionType switches to VERTICAL.
            if (this._crossSectionType == CrossSectionType.VERTICAL)
                getShowFaultChk().setSelected(this._isShowFaultWhenVertical);
        }
    }

    public final void setFaultDepth1(Double depth)
    {
        getDepthPanel().getNumericField().setValue(depth);
    }

    public final void setFaultDepth2(Double depth)
    {
        getDepthCenterPanel().getNumericField().setValue(depth);
    }

    public final void setFaultAngle1(Double val)
    {
        getDipAnglePanel().getNumericField().setValue(val);
    }

    public final void setFaultAngle2(Double val)
    {
        getDipAngleCenterPanel().getNumericField().setValue(val);
    }

    public final void setFaultWidth1(Double val)
    {
        getFaultWidthPanel().getNumericField().setValue(val);
    }

    public final void setFaultWidth2(Double val)
    {
        getFaultWidthCenterPanel().getNumericField().setValue(val);
    }

    public final void setCenterFaultLength(Double val)
    {
        getLengthPanel().getNumericField().setValue(val);
    }

    public final void setCenterFaultStrike(Double val)
    {
        getStrikePanel().getNumericField().setValue(val);
    }

    /**
     * Sets the fault plane to the map panel of the parent tab.
     */
    final void applyFaultToMap()
    {
        LatLon point1 = null;
        LatLon point2 = null;

        // Points are computed only while the fault is shown. Otherwise both stay null and the map
        // receives a cleared selection.
        if (getShowFaultChk().isSelected() ||
                (_crossSectionType != null &&
                _crossSectionType == CrossSectionType.FAULT))
        {
            // Index 1 is the center method. The end points are derived from center, length and
            // strike instead of being read directly.
            if (this._tabPane.getSelectedIndex() == 1)
            {
                LatLon[] points = calculatorTwoPoint(getCenterLaton(),
                        getFaultLength(),
                        getStrike());
                point1 = points[0];
                point2 = points[1];
            }
            else
            {
                point1 = getTwoPointLatLonPanel().getPoint1();
                point2 = getTwoPointLatLonPanel().getPoint2();
            }
        }

        // The show flag is set before the points, using the same condition as above.
        _mapPanel.setShowFault(getShowFaultChk().isSelected() ||
                (_crossSectionType != null &&
                _crossSectionType == CrossSectionType.FAULT));
        _mapPanel.setSelectedFault(point1, point2);
    }

    /**
     * The fault plane has been selected on the map.
     */
    @Override
    public final void mapSelectionChanged(boolean pointsIsSelected)
    {
        // Deselection on the map leaves the entered values untouched.
        if (!pointsIsSelected)
            return;

        // Map picks are copied into the fields only while the fault plane is in use, so picks made
        // for other purposes do not overwrite them.
        if (getShowFaultChk().isSelected() ||
                (_crossSectionType != null &&
                _crossSectionType == CrossSectionType.FAULT))
        {
            // Two points are expected here, index 0 and index 1.
            LatLon[] points = _mapPanel.getSelectedFault();

            if (this._tabPane.getSelectedIndex() == 1)
            {
                // The center is the midpoint of the two selected points, which matches how
                // calculatorTwoPoint places them symmetrically.
                getCenterLatLonPanel().setPointCenter(new LatLon(
                        (points[0].getLon() + points[1].getLon()) / 2,
                        (points[0].getLat() + points[1].getLat()) / 2));

                // A degree of longitude shrinks with cos(latitude) at the center, as in
                // calculatorTwoPoint, so deltaX is scaled to the 110 km per degree of deltaY.
                Double deltaY = points[1].getLat() - points[0].getLat();
                Double deltaX = (points[1].getLon() - points[0].getLon())
                        * Math.cos(Math.toRadians((points[0].getLat() + points[1].getLat()) / 2));

                double absY = Math.abs(deltaY);
                double absX = Math.abs(deltaX);

                // Length in km, using about 110 km per degree
                setCenterFaultLength(Math.sqrt(
                        (absY * 110) * (absY * 110) + (absX * 110) * (absX * 110)));

                // atan2(east, north) gives the strike clockwise from north in the range -180 to
                // 180. For example, a pair heading due east gives 90, due west -90 and due south
                // 180.
                setCenterFaultStrike(Math.atan2(deltaX, deltaY) * 180 / Math.PI);
            }
            else
            {
                // On the two-point tab the picked points are copied as they are, with no
                // conversion.
                getTwoPointLatLonPanel().setPoint1(points[0]);
                getTwoPointLatLonPanel().setPoint2(points[1]);
            }
        }
    }
}
