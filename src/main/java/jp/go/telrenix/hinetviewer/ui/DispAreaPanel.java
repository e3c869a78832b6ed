/*
 * Builds a Swing panel with a map in the center and, to its east, controls to pick a district,
 * type a two-point cross-section, pan and zoom the displayed area, and shift the selected
 * cross-section by fixed steps. The displayed area is held as a longitude range and a latitude
 * range inside 120–150 E and 20–50 N. Each zoom or pan replaces or shifts these ranges and passes
 * both to the map panel through setLatLonArea. The zoom percentage shown in the text field is the
 * full 30-degree longitude span divided by the current longitude span. The selection flows both
 * ways: map selections fill the latitude/longitude fields, and edits to those fields are pushed
 * back to the map.
 */
package jp.go.telrenix.hinetviewer.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.config.ApplicationConfig;
import jp.go.telrenix.hinetviewer.config.Area;
import jp.go.telrenix.hinetviewer.config.Parameter;
import jp.go.telrenix.hinetviewer.graph.MapDrawer;
import jp.go.telrenix.hinetviewer.model.LatLon;
import jp.go.telrenix.hinetviewer.util.DoubleRange;
import jp.go.telrenix.hinetviewer.util.Range;

import org.apache.commons.lang.SystemUtils;

public class DispAreaPanel extends JPanel implements ZoomListener,MapSelectionListener,MoveAreaListener {

  /**
   * Preferred size of the two bordered control groups on Windows; the pair below is used on every
   * other system.
   */
  private static final int HEIGHT_DISP_AREA_PANEL_WINDOWS = 165;
  private static final int WIDTH_DISP_AREA_PANEL_WINDOWS = 125;

  private static final int HEIGHT_DISP_AREA_PANEL_MAC = 165;
  private static final int WIDTH_DISP_AREA_PANEL_MAC = 135;

  private static final long serialVersionUID = 8812248296532594927L;

  /**
   * Factor applied to the half-span on each zoom button press: a 30-degree span becomes 25 after
   * zooming in, and 36 (clamped to 30) after zooming out.
   */
  private static final double ZOOM_RATIO = 1.2;

  /**
   * Chosen once in the static block below from the running OS and shared by every instance.
   */
  private static Dimension PANEL_SIZE;

  /**
   * Outer bounds for panning and zooming; a 30-degree longitude span corresponds to 100%.
   */
  private static final Range MAX_LON_RANGE;

  private static final Range MAX_LAT_RANGE;

  /**
   * Zoom.calcurate keeps each axis at least max span / 12 wide, so 30 / 12 = 2.5 degrees, which
   * caps the percentage at 30 / 2.5 * 100 = 1200.
   */
  private static final double MIN_LIMIT = 12d;

  private JComboBox _districtCmb;

  private TwoPointLatLonPanel _twoPointLatLonPanel;

  private ZoomBtnPanel _zoomBtnPanel;

  private LabeledNumericFieldPanel _zoomRatioPanel;

  private MoveAreaPanel _moveDisplayedAreaPanel;

  private MoveAreaPanel _moveSelectedAreaPanel;

  private LabeledNumericFieldPanel _lonStepPanel;

  private LabeledNumericFieldPanel _latStepPanel;

  private MapPanel _mapPanel;

  private ApplicationConfig _appConfig;

  /**
   * Keyed by DistrictItem.getParamName so setAreaSelection can find an item from a saved string; a
   * repeated name replaces the earlier map entry but both stay in the combo box.
   */
  private Map<String,DistrictItem> _districtItemMap
    = new HashMap<String,DistrictItem>();

  /**
   * One stateless mover per direction, reused for every button press on the selected-area arrows.
   */
  private MoveSelection _moveSelectionUp = new MoveSelectionUp();

  private MoveSelection _moveSelectionDown = new MoveSelectionDown();

  private MoveSelection _moveSelectionLeft = new MoveSelectionLeft();

  private MoveSelection _moveSelectionRight = new MoveSelectionRight();

  /**
   * Current displayed ranges. Zooming and the pan buttons replace these objects, while district
   * selection and setMapPosition call add on them.
   */
  private Range _lonRange;

  private Range _latRange;

  /**
   * Last percentage computed from the longitude span and written to the zoom field.
   */
  private int _zoomRatio;

  /**
   * Recursion counter for adjustZoomRatio; manualZoom resets it before each search.
   */
  private int _adjustcnt = 0;

  /**
   * Field value as of the last zoom or sync; manualZoom returns early when the field still equals
   * it, so leaving the field without editing it does not zoom again.
   */
  private int _beforeZoomRatio;

  static {

    // Any OS that is not Windows gets the wider size.
    if (SystemUtils.IS_OS_WINDOWS) {

      PANEL_SIZE
        = new Dimension(WIDTH_DISP_AREA_PANEL_WINDOWS,HEIGHT_DISP_AREA_PANEL_WINDOWS);

    } else {

      PANEL_SIZE
        = new Dimension(WIDTH_DISP_AREA_PANEL_MAC,HEIGHT_DISP_AREA_PANEL_MAC);

    }

  }

  static {
    MAX_LON_RANGE = new DoubleRange(
      120d,150d);
    MAX_LAT_RANGE = new DoubleRange(
      20d,50d);
  }

  /**
   * The given ranges are stored as they are and become the initial view; the zoom percentage stays
   * unset until setZoomRatio or a zoom runs.
   */
  public DispAreaPanel(
    ApplicationConfig appConfig,
    MapDrawer mapDrawer,
    Range lonRange,
    Range latRange,
    CrossSectionType crossSectionType) {

    setLayout(new BorderLayout());

    _lonRange = lonRange;
    _latRange = latRange;

    // Must be assigned before getRightPanel, because filling the district list reads each area
    // from the config.
    _appConfig = appConfig;

    _mapPanel = new MapPanel(mapDrawer,true,true,crossSectionType);

    _mapPanel.addMapSelectionListener(this);

    add(_mapPanel,BorderLayout.CENTER);

    JPanel rightPanel = getRightPanel();

    add(rightPanel,BorderLayout.EAST);

  }

  void setHeight (int h) {
    _mapPanel.setHeight(h);
  }

  /**
   * Stacks the district chooser, the two-point panel, the map-control group and the selected-area
   * group; the extendable index 1 refers to the two-point panel.
   */
  public final JPanel getRightPanel() {

    JComboBox cmb = getDistrictCmb();

    JPanel leftFlowPanel = new JPanel();
    leftFlowPanel.setLayout(UIConstants.V2_LEFT_FLOWLAYOUT);

    JLabel label = new JLabel(Lang.getString("DispAreaPanel.label.area"));

    leftFlowPanel.add(label);
    leftFlowPanel.add(cmb);

    Component[] components = {
      leftFlowPanel
      ,getTwoPointLatLonPanel()
      ,getMoveDispArea()
      ,getMoveSelectedArea()
    };

    VerticalSequentialPanel rightPanel = new VerticalSequentialPanel();
    rightPanel.setExtendableIndex(1);

    rightPanel.setComponents(components);

    return rightPanel;

  }

  /**
   * Map-control group: pan arrows handled by this class's own move methods, the zoom buttons, and
   * the percentage field.
   */
  private JPanel getMoveDispArea() {

    JPanel moveDisplayedAreaPanel = new JPanel();
    moveDisplayedAreaPanel.setLayout(UIConstants.V0_FLOWLAYOUT);
    moveDisplayedAreaPanel.add(getMoveDisplayedAreaPanel());

    JPanel zoomPanel = new JPanel();
    zoomPanel.setLayout(UIConstants.V0_FLOWLAYOUT);
    zoomPanel.add(getZoomBtnPanel());

    JPanel zoomRatioPanel = new JPanel();
    zoomRatioPanel.setLayout(UIConstants.V0_FLOWLAYOUT);
    zoomRatioPanel.add(getZoomRatioPanel());

    Component[] components = {
      moveDisplayedAreaPanel
      ,zoomPanel
      ,zoomRatioPanel
    };

    VerticalSequentialPanel panel
      = new VerticalSequentialPanel();

    panel.setComponents(components);

    panel.setBorder(new TitledBorder(
      new EtchedBorder(EtchedBorder.LOWERED),
      Lang.getString("DispAreaPanel.label.mapControl")));

    panel.setPreferredSize(PANEL_SIZE);

    JPanel returnPanel = new JPanel();
    returnPanel.add(panel);

    return returnPanel;

  }

  /**
   * Selected-area group: arrows that move the cross-section, plus longitude and latitude step
   * fields. The lazy getters return cached instances, so the array and FIX_LABEL_WIDTH work on the
   * same two panels.
   */
  private JPanel getMoveSelectedArea() {

    JPanel moveSelectedAreaPanel = new JPanel();
    moveSelectedAreaPanel.setLayout(UIConstants.V2_FLOWLAYOUT);
    moveSelectedAreaPanel.add(getMoveSelectedAreaPanel());

    JComponent[] components = {
        getLonStepPanel()
      , getLatStepPanel()
    };

    LabeledNumericFieldPanel.FIX_LABEL_WIDTH(
        getLonStepPanel()
        , getLatStepPanel());

    VerticalSequentialPanel moveStepPanel = new VerticalSequentialPanel();
    moveStepPanel.setComponents(components);

    LabeledIndentPanel lblPanel = new LabeledIndentPanel(
      Lang.getString("DispAreaPanel.label.unitOfMove"),moveStepPanel);

    Component[] panel = {
        moveSelectedAreaPanel
      , lblPanel
    };

    VerticalSequentialPanel panel2 = new VerticalSequentialPanel();

    panel2.setComponents(panel);

    panel2.setBorder(new TitledBorder(
      new EtchedBorder(EtchedBorder.LOWERED),
      Lang.getString("DispAreaPanel.label.selectAreaControl")));

    panel2.setPreferredSize(PANEL_SIZE);

    JPanel returnPanel = new JPanel();
    returnPanel.add(panel2);

    return returnPanel;

  }

  /**
   * Built once; the ten districts are added in a fixed order, with the surrounding-Japan item
   * first.
   */
  private JComboBox getDistrictCmb() {

    if (_districtCmb == null) {

      _districtCmb = new JComboBox();

      addDistrictCmbItem(
        _districtCmb
        ,ApplicationConfig.AROUND_JAPAN
        ,Lang.getString("DispAreaPanel.comboBoxItem.surroundingJapan"));

      addDistrictCmbItem(
        _districtCmb
        ,ApplicationConfig.ZENKOKU
        ,Lang.getString("DispAreaPanel.comboBoxItem.japan"));

      addDistrictCmbItem(
        _districtCmb
        ,ApplicationConfig.HOKKAIDO
        ,Lang.getString("DispAreaPanel.comboBoxItem.hokkaido"));

      addDistrictCmbItem(
        _districtCmb
        ,ApplicationConfig.TOHOKU
        ,Lang.getString("DispAreaPanel.comboBoxItem.tohoku"));

      addDistrictCmbItem(
        _districtCmb
        ,ApplicationConfig.KANTO
        ,Lang.getString("DispAreaPanel.comboBoxItem.kanto"));

      addDistrictCmbItem(
        _districtCmb
        ,ApplicationConfig.CHUBU
        ,Lang.getString("DispAreaPanel.comboBoxItem.chubu"));

      addDistrictCmbItem(
        _districtCmb
        ,ApplicationConfig.KINKI
        ,Lang.getString("DispAreaPanel.comboBoxItem.kinki"));

      addDistrictCmbItem(
        _districtCmb
        ,ApplicationConfig.CHUGOKU_SHIKOKU
        ,Lang.getString("DispAreaPanel.comboBoxItem.chugokuShikoku"));

      addDistrictCmbItem(
        _districtCmb
        ,ApplicationConfig.KYUSYU
        ,Lang.getString("DispAreaPanel.comboBoxItem.kyusyu"));

      addDistrictCmbItem(
        _districtCmb
        ,ApplicationConfig.OKINAWA
        ,Lang.getString("DispAreaPanel.comboBoxItem.okinawa"));

      // Attached only after all items are added, so filling the list does not run
      // processDistrictCmbSelectionChange.
      _districtCmb.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          processDistrictCmbSelectionChange();
        }
      });

    }

    return _districtCmb;

  }

  /**
   * The area may be null when the config has no value for the parameter;
   * processDistrictCmbSelectionChange then ignores that selection.
   */
  private void addDistrictCmbItem(
    JComboBox cmb
    ,Parameter param
    ,String displayedName) {

    Area area = _appConfig.areaValue(param);

    DistrictItem item = new DistrictItem(param,displayedName,area);

    cmb.addItem(item);

    _districtItemMap.put(item.getParamName(),item);

  }

  private TwoPointLatLonPanel getTwoPointLatLonPanel() {

    if (_twoPointLatLonPanel == null) {

      _twoPointLatLonPanel = new TwoPointLatLonPanel(TwoPointLatLonPanel.LatLonRange.MAP_RANGE);

      // Enter and focus loss both push the typed points to the map, so an edit takes effect even
      // without pressing Enter.
      _twoPointLatLonPanel.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          applySelectionToMap();
        }
      });

      _twoPointLatLonPanel.addFocusListener(new FocusListener() {
        @Override
        public void focusGained(FocusEvent e) {}
        @Override
        public void focusLost(FocusEvent e) {
          applySelectionToMap();
        }
      });

    }

    return _twoPointLatLonPanel;

  }

  private ZoomBtnPanel getZoomBtnPanel() {

    if (_zoomBtnPanel == null) {

      _zoomBtnPanel = new ZoomBtnPanel(false,5,this);

    }

    return _zoomBtnPanel;

  }

  /**
   * Enter and focus loss both call manualZoom; when both fire for one edit, the first zoom records
   * the value in _beforeZoomRatio and the second returns early.
   */
  private LabeledNumericFieldPanel getZoomRatioPanel() {

    if (_zoomRatioPanel == null) {

      _zoomRatioPanel = new LabeledNumericFieldPanel(
        "","%",NumericField.Type.POSITIVE_INTEGER);

      _zoomRatioPanel.getNumericField().addActionListener(
        new ActionListener () {
          @Override
          public void actionPerformed(ActionEvent e) {
            manualZoom();
          }
        }
      );

      _zoomRatioPanel.getNumericField().addFocusListener(
        new FocusListener () {
          @Override
          public void focusGained(FocusEvent e) {
          }
          @Override
          public void focusLost(FocusEvent e) {
            manualZoom();
          }
        }
      );

    }

    return _zoomRatioPanel;

  }

  /**
   * The displayed-area arrows use this class directly as the listener, so they pan the map through
   * moveUp and the other move methods.
   */
  private MoveAreaPanel getMoveDisplayedAreaPanel() {

    if (_moveDisplayedAreaPanel == null) {

      _moveDisplayedAreaPanel = new MoveAreaPanel();
      _moveDisplayedAreaPanel.addMoveAreaListener(this);

    }

    return _moveDisplayedAreaPanel;

  }

  /**
   * A separate listener is needed because this class's own MoveAreaListener methods pan the map;
   * these arrows shift the selection instead.
   */
  private MoveAreaPanel getMoveSelectedAreaPanel() {

    if (_moveSelectedAreaPanel == null) {

      _moveSelectedAreaPanel = new MoveAreaPanel();

      _moveSelectedAreaPanel.addMoveAreaListener(
        new MoveAreaListener () {

          @Override
        public void moveUp() {
            moveSelectionUp();
          }

          @Override
        public void moveDown() {
            moveSelectionDown();
          }

          @Override
        public void moveLeft() {
            moveSelectionLeft();
          }

          @Override
        public void moveRight() {
            moveSelectionRight();
          }

        }
      );

    }

    return _moveSelectedAreaPanel;

  }

  private LabeledNumericFieldPanel getLonStepPanel() {

    if (_lonStepPanel == null) {

      _lonStepPanel = new LabeledNumericFieldPanel(
          Lang.getString("DispAreaPanel.label.unitOfMoveLon"),""
          , NumericField.Type.POSITIVE_REAL,3,0
      );

    }

    return _lonStepPanel;

  }

  private LabeledNumericFieldPanel getLatStepPanel() {

    if (_latStepPanel == null) {

      _latStepPanel = new LabeledNumericFieldPanel(
          Lang.getString("DispAreaPanel.label.unitOfMoveLat"),""
          , NumericField.Type.POSITIVE_REAL,3,0
      );

    }

    return _latStepPanel;

  }

  public final double getEastPos1() {
    return getTwoPointLatLonPanel().getPoint1().getLon();
  }
  public final double getNorthPos1() {
    return getTwoPointLatLonPanel().getPoint1().getLat();
  }

  public final double getEastPos2() {
    return getTwoPointLatLonPanel().getPoint2().getLon();
  }
  public final double getNorthPos2() {
    return getTwoPointLatLonPanel().getPoint2().getLat();
  }

  /**
   * Note the argument order: longitude first, then latitude, matching the LatLon constructor as
   * used here.
   */
  public final void setPos1(Double lon, Double lat) {
    getTwoPointLatLonPanel().setPoint1(new LatLon(lon,lat));
  }

  public final void setPos2(Double lon, Double lat) {
    getTwoPointLatLonPanel().setPoint2(new LatLon(lon,lat));
  }

  public final void setLatitudalMoveStep(Double v) {
    getLatStepPanel().getNumericField().setValue(v);
  }

  public final void setLongitudalMoveStep(Double v) {
    getLonStepPanel().getNumericField().setValue(v);
  }

  public final Double getLongitudalMoveStep() {
    return getLonStepPanel().getNumericField().getDouble();
  }

  public final Double getLatitudalMoveStep() {
    return getLatStepPanel().getNumericField().getDouble();
  }

  public final void setAreaSelection(String signature) {

    // A signature the map does not hold, such as a stale saved one, leaves the selection as it is.
    if (signature != null && _districtItemMap.containsKey(signature)) {
      DistrictItem item = _districtItemMap.get(signature);
      // Selecting an item notifies the combo box's action listener, so restoring a district also
      // re-frames the map through processDistrictCmbSelectionChange.
      getDistrictCmb().setSelectedItem(item);
    }

  }

  /**
   * The list is filled at construction, so a selected item is expected to be present.
   */
  public final String getAreaSelection() {
    return ((DistrictItem)getDistrictCmb().getSelectedItem()).getParamName();
  }

  /**
   * A null value changes nothing. Otherwise the value is written, the zoom runs from the full
   * extent, and the percentage is recomputed from the resulting span. For example, 200 halves the
   * 15-degree half-span to 7.5, which gives longitude 127.5–142.5 and latitude 27.5–42.5, and
   * reads back as 200.
   */
  public final void setZoomRatio(Integer v) {

    if (v != null) {

      getZoomRatioPanel().getNumericField().setValue(v);
      processZoomRatioChanged();
      // Recomputed rather than copied from v because clamping to the 2.5-degree minimum can change
      // it; for example, 2000 reads back as 1200.
      _zoomRatio = zoomRatio();
      syncZoomRatioToTextField();

    }

  }

  /**
   * Frames the chosen district: it zooms from the full extent to the configured percentage, then
   * moves the view using the larger of each district's two corner coordinates, and then shows the
   * resulting percentage.
   */
  private void processDistrictCmbSelectionChange() {

    DistrictItem item
      = (DistrictItem)getDistrictCmb().getSelectedItem();

    Area area = item.getArea();

    if (area != null) {

      // The configured zoom is a percentage; for example, 400 gives a factor of 4, which turns the
      // 30-degree span into 7.5 degrees about 135 E (131.25–138.75).
      double zoomRatio = area.getZoom() / 100d;

      zoom(
        new ZoomIn()
        ,zoomRatio
        ,MAX_LON_RANGE
        ,MAX_LON_RANGE //デフォルトは最大サイズで表示
        ,MAX_LAT_RANGE
        ,MAX_LAT_RANGE);

      // The larger of the two east and the two north coordinates are used, so the corner order in
      // the config does not matter.
      double x = Math.max(area.getPos1East(),area.getPos2East());

      double y = Math.max(area.getPos1North(),area.getPos2North());

      _lonRange.add(x - _lonRange.getMaximumDouble());
      _latRange.add(y - _latRange.getMaximumDouble());

      _mapPanel.setLatLonArea(_lonRange,_latRange);

      _zoomRatio = zoomRatio();

      syncZoomRatioToTextField();

    }

  }

  /**
   * Both values are needed; either one null leaves the view unchanged. Each value is compared with
   * the current maximum edge, in the same form getMaxLon and getMaxLat return.
   */
  final void setMapPosition(Double x, Double y) {

    if (x != null && y != null) {

      _lonRange.add(x - _lonRange.getMaximumDouble());
      _latRange.add(y - _latRange.getMaximumDouble());

      _mapPanel.setLatLonArea(_lonRange,_latRange);

    }

  }

  final double getMaxLon() {
    return _lonRange.getMaximumDouble();
  }

  final double getMaxLat() {
    return _latRange.getMaximumDouble();
  }

  /**
   * Always zooms from the full 120–150 / 20–50 extent, so the result is centered on 135 E, 35 N
   * whatever the current pan. An empty field does nothing, and intValue truncates any fraction.
   */
  final void processZoomRatioChanged() {

    Double v = getZoomRatioPanel().getNumericField().getDouble();

    if (v != null) {

      _zoomRatio = v.intValue();

      double ratio = v / 100d;

      zoom(
        new ZoomIn()
        , ratio
        , MAX_LON_RANGE
        ,MAX_LON_RANGE
        ,MAX_LAT_RANGE
        ,MAX_LAT_RANGE);

    }

  }

  /**
   * Zooms from the current view to the typed percentage. Both branches end up scaling the span by
   * current/typed; the target first goes through adjustZoomRatio so that the integer percentage
   * read back matches the typed one.
   */
  final void manualZoom() {

    _adjustcnt = 0;

    // Stands for an empty field so the equality check below cannot match a recorded percentage.
    int curZoomRatio = -100;

    if(_zoomRatioPanel.getNumericField().getValue() != null){
      curZoomRatio = _zoomRatioPanel.getNumericField().getValue().intValue();
    }

    if(_beforeZoomRatio == curZoomRatio) return;

    Double v = getZoomRatioPanel().getNumericField().getDouble();

    double typedRatio = (v != null) ? v : 0d;

    if (v != null) {

      // Percentage derived from the current longitude span, not the last value shown in the field.
      double currentRatio = zoomRatio();
      double ratio = v;

      // A smaller typed percentage means a wider view; ZoomIn divides the half-span by a factor
      // below 1. For example, going from 200 to 100 gives factor 0.5, so the half-span 7.5 / 0.5 =
      // 15, which is the full extent.
      if (ratio < currentRatio) {

        ZoomIn zoomIn = new ZoomIn();
        zoom(
          zoomIn
          , Double.valueOf(adjustZoomRatio(
              zoomIn
              ,ratio / currentRatio
              ,MAX_LON_RANGE
              ,_lonRange
              ,MAX_LAT_RANGE
              ,_latRange
              ,curZoomRatio
              ,v
              ,currentRatio
              ,typedRatio
              )
          ) / currentRatio
          , MAX_LON_RANGE
          , _lonRange
          , MAX_LAT_RANGE
          , _latRange
        );

      } else if (ratio > currentRatio) {

        // Same span scaling written the other way round; for example, going from 100 to 150 gives
        // ZoomOut a factor of 100/150, so the half-span 15 * 0.667 = 10, a 20-degree span, which
        // reads as 150.
        ZoomOut zoomOut = new ZoomOut();
        zoom(
          zoomOut
          , currentRatio / Double.valueOf(
              adjustZoomRatio(
                zoomOut
                ,currentRatio / ratio
                ,MAX_LON_RANGE
                ,_lonRange
                ,MAX_LAT_RANGE
                ,_latRange
                ,curZoomRatio
                ,v
                ,currentRatio
                , typedRatio
                )
             )
           , MAX_LON_RANGE
           , _lonRange
           , MAX_LAT_RANGE
           , _latRange
        );

      }

    }

  }

  /**
   * Searches for a percentage that lands on targetZoomRate after integer rounding. It simulates
   * the zoom, and if the read-back percentage is too low it raises the real target by 0.1 and
   * recurses; if too high, it lowers it by 0.1. After 20 calls it returns fallbackZoomRate, the
   * typed value.
   */
  private double adjustZoomRatio(
    Zoom zoom, double zoomRate, Range maxLon
    ,Range objLon, Range maxLat, Range objLat, int targetZoomRate, double realTargetZoomRate, double beforeZoomRate, double fallbackZoomRate) {

    _adjustcnt++;

    // 20回の再計算を超えたら無限ループしないようにbreak
    if(_adjustcnt > 20) {
      return fallbackZoomRate;
    }

    // zoomRatio reads _lonRange, so the simulated ranges are swapped in and restored right away;
    // the map is never touched, and each recursive call starts from the current view.
    Range savedLonRange = _lonRange;
    Range savedLatRange = _latRange;

    double curZoomRate = realTargetZoomRate;

    // 倍率が変わると閾値に引っかかって
    // 縮小される場合があるので、シミュレートしてみる
    CalcRet calcRet = zoomInner(zoom, zoomRate, maxLon, objLon);
    CalcRet latCalcRet = zoomInner(zoom, zoomRate, maxLat, objLat);

    _lonRange = calcRet._zoomedRange;
    _latRange = latCalcRet._zoomedRange;

    // Only the longitude result is checked, because the percentage is derived from longitude
    // alone.
    int simulatedZoomRatio = zoomRatio();

    _lonRange = savedLonRange;
    _latRange = savedLatRange;

    // もし縮小されたら９９、、、とか１０１とかずつ倍率を
    // 変えて近づける
    if(targetZoomRate > simulatedZoomRatio) {
      // With 20 calls at 0.1 each, the search covers about two percentage points either side of
      // the typed value.
      curZoomRate = realTargetZoomRate + 0.1;
      // toZoomFactor turns the nudged percentage into a factor in the same orientation manualZoom
      // uses for each direction, relative to the ratio shown before the edit.
      curZoomRate = adjustZoomRatio(zoom,toZoomFactor(zoom,beforeZoomRate,curZoomRate),MAX_LON_RANGE,_lonRange,MAX_LAT_RANGE,_latRange,targetZoomRate,curZoomRate,beforeZoomRate,fallbackZoomRate);
    } else if(targetZoomRate < simulatedZoomRatio) {
      curZoomRate = realTargetZoomRate - 0.1;
      curZoomRate = adjustZoomRatio(zoom,toZoomFactor(zoom,beforeZoomRate,curZoomRate),MAX_LON_RANGE,_lonRange,MAX_LAT_RANGE,_latRange,targetZoomRate,curZoomRate,beforeZoomRate,fallbackZoomRate);
    }

    return curZoomRate;

  }

  /**
   * For example, with 200 before the edit and a nudged 150.1, ZoomIn gets 150.1 / 200 = 0.7505 and
   * ZoomOut would get 200 / 150.1.
   */
  private double toZoomFactor(Zoom zoom, double beforeZoomRate,
      double curZoomRate) {

    double factor = 0;

    if(zoom instanceof ZoomOut) {
      factor = beforeZoomRate / curZoomRate;
    } else {
      factor = curZoomRate/ beforeZoomRate ;
    }

    return factor;

  }

  /**
   * For example, a 12-degree span gives 30 / 12 * 100 = 250, and a 7.5-degree span gives exactly
   * 400.
   */
  final int zoomRatio() {
    // The small margin keeps a floating-point remainder of a whole ratio from rounding up.
    return (int)Math.ceil((MAX_LON_RANGE.difference() / _lonRange.difference()) * 100d - 1e-6);
  }

  /**
   * Applies the same factor to both axes and shows the result. When either axis was clamped, the
   * field is rewritten with the real percentage; otherwise the field keeps whatever the caller
   * left in it.
   */
  private void zoom(
    Zoom zoom, double zoomRatio, Range maxLon
    ,Range objLon, Range maxLat, Range objLat) {

    CalcRet lon = zoomInner(zoom, zoomRatio, maxLon, objLon);
    CalcRet lat = zoomInner(zoom, zoomRatio, maxLat, objLat);

    _lonRange = lon._zoomedRange;
    _latRange = lat._zoomedRange;

    _mapPanel.setLatLonArea(_lonRange,_latRange);

    //閾値に引っかかっていれば倍率変更
    if (lon._rangeIsReadjusted || lat._rangeIsReadjusted) {
      _zoomRatio = zoomRatio();
      syncZoomRatioToTextField();
    }

    // Records the field's value as seen, so a following focus-loss call to manualZoom returns
    // early.
    if(_zoomRatioPanel.getNumericField().getValue() != null)
      _beforeZoomRatio = _zoomRatioPanel.getNumericField().getValue().intValue();

  }

  /**
   * Writing the field and recording it as seen must happen together, or the next focus loss would
   * zoom again.
   */
  private void syncZoomRatioToTextField() {
    _zoomRatioPanel.getNumericField().setValue(_zoomRatio);
    _beforeZoomRatio = _zoomRatio;
  }

  /**
   * A Zoom object is reused for the longitude call and then the latitude call, so its parameters
   * must be set again before each calcurate.
   */
  private CalcRet zoomInner(
    Zoom zoom, double zoomRatio, Range maxRange, Range range) {
    zoom.setParams(zoomRatio,maxRange,MIN_LIMIT);
    return zoom.calcurate(range);
  }

  /**
   * Each press divides the span by 1.2, so 100 becomes 120 and then 144; at the 2.5-degree floor
   * the percentage stays at 1200.
   */
  @Override
  public final void zoomIn() {
    zoom(
      new ZoomIn()
      ,ZOOM_RATIO
      ,MAX_LON_RANGE
      ,_lonRange
      ,MAX_LAT_RANGE
      ,_latRange);
    _zoomRatio = zoomRatio();
    syncZoomRatioToTextField();
  }

  /**
   * At the full extent the widened span would exceed 30 degrees, so calcurate returns the bounds
   * and the percentage stays at 100.
   */
  @Override
  public final void zoomOut() {
    zoom(
      new ZoomOut()
      ,ZOOM_RATIO
      ,MAX_LON_RANGE
      ,_lonRange
      ,MAX_LAT_RANGE
      ,_latRange);
    _zoomRatio = zoomRatio();
    syncZoomRatioToTextField();
  }

  @Override
  public void zoomDefault() {
  }

  public final void setCrossSectionType(CrossSectionType crossSectionType) {
    _mapPanel.setCrossSectionType(crossSectionType);
  }

  /**
   * Element 0 of the map's selection becomes point 1 and element 1 becomes point 2.
   */
  @Override
  public final void mapSelectionChanged(boolean fire) {

    LatLon[] latlon = _mapPanel.getSelectedCrossSection();

    getTwoPointLatLonPanel().setPoint1(latlon[0]);
    getTwoPointLatLonPanel().setPoint2(latlon[1]);

  }

  public final void applySelectionToMap() {

    LatLon pos1 = getTwoPointLatLonPanel().getPoint1();
    LatLon pos2 = getTwoPointLatLonPanel().getPoint2();

    _mapPanel.setSelectedCrossSection(pos1,pos2);

  }

  private void moveSelectionUp() {
    _moveSelectionUp.move();
  }

  private void moveSelectionDown() {
    _moveSelectionDown.move();
  }

  private void moveSelectionLeft() {
    _moveSelectionLeft.move();
  }

  private void moveSelectionRight() {
    _moveSelectionRight.move();
  }

  /**
   * Pans north by a quarter of the latitude span, stopping at 50 N; the other pan methods work the
   * same way on their own axis and bound.
   */
  @Override
  public final void moveUp() {
    _latRange = new MovePlus(_latRange,MAX_LAT_RANGE).move();
    _mapPanel.setLatLonArea(_lonRange,_latRange);
  }

  @Override
  public final void moveDown() {
    _latRange = new MoveMinus(_latRange,MAX_LAT_RANGE).move();
    _mapPanel.setLatLonArea(_lonRange,_latRange);
  }

  @Override
  public final void moveLeft() {
    _lonRange = new MoveMinus(_lonRange,MAX_LON_RANGE).move();
    _mapPanel.setLatLonArea(_lonRange,_latRange);
  }

  @Override
  public final void moveRight() {
    _lonRange = new MovePlus(_lonRange,MAX_LON_RANGE).move();
    _mapPanel.setLatLonArea(_lonRange,_latRange);
  }

  public final void setMapMouseListener(MapMouseListener l) {
    _mapPanel.setMapMouseListener(l);
  }

  public final MapPanel getMapPanel() {
    return _mapPanel;
  }

  private class DistrictItem {

    private Parameter param;

    private String dispName;

    private Area area;

    DistrictItem(Parameter param, String dispName, Area area) {
      this.param = param;
      this.dispName = dispName;
      this.area = area;
    }

    String getParamName() {
      // String.replace matches literally, so only a literal ".*" substring is removed, not a
      // pattern.
      return param.name().replace(".*","");
    }

    Area getArea() {
      return area;
    }

    @Override
    public String toString() {
      return dispName;
    }

  }

  /**
   * Pans a range by a quarter of its span in direction(); a step that would cross the bound
   * shrinks to the remaining gap, so the width is kept and the edge lands exactly on the bound.
   */
  abstract class Move {

    private Range range;

    private Range maxRange;

    Move(Range r,Range maxR) {
      range = r;
      maxRange = maxR;
    }

    Range move() {

      // For example, longitude 130–142 gives a step of 3, so MovePlus gives 133–145, then 136–148,
      // then 138–150 (step cut to 2), then no change.
      double step = ((range.getMaximumDouble() - range.getMinimumDouble()) / 4d);

      if (reachStepLimit(step,range,maxRange)) {
        step = diffFromMax(range,maxRange);
      }

      // The step is already non-negative and bounded, so the sign comes only from direction().
      return new DoubleRange(
        range.getMinimumDouble() + step * direction()
        ,range.getMaximumDouble() + step * direction());

    }

    abstract double diffFromMax(Range range,Range maxRange);

    abstract boolean reachStepLimit(double step, Range range, Range maxRange);

    // +1 or -1
    abstract double direction();

  }

  class MovePlus extends Move {

    MovePlus(Range r, Range maxR) {
      super(r,maxR);
    }

    @Override
    double diffFromMax(Range range, Range maxRange) {
      return maxRange.getMaximumDouble() - range.getMaximumDouble();
    }

    @Override
    boolean reachStepLimit(double step, Range range, Range maxRange) {
      return (step + range.getMaximumDouble()) > maxRange.getMaximumDouble();
    }

    @Override
    double direction() {
      return 1;
    }

  }

  class MoveMinus extends Move {

    MoveMinus(Range r,Range maxR) {
      super(r,maxR);
    }

    @Override
    double diffFromMax(Range range, Range maxRange) {
      return range.getMinimumDouble() - maxRange.getMinimumDouble();
    }

    @Override
    boolean reachStepLimit(double step, Range range, Range maxRange) {
      return (range.getMinimumDouble() - step) < maxRange.getMinimumDouble();
    }

    @Override
    double direction() {
      return -1;
    }

  }

  /**
   * Scales a range about its center and keeps it within the bounds given by setParams; setParams
   * must run before calcurate.
   */
  abstract class Zoom {

    private double _zoomRatio;

    private Range _maxRange;

    private double _minLimit;

    void setParams(double zoomRatio,Range maxRange,double minLimit) {
      _zoomRatio = zoomRatio;
      _maxRange = maxRange;
      _minLimit = minLimit;
    }

    /**
     * The returned flag is true when the span had to be clamped to the maximum or minimum width.
     * Shifting the range back inside the bounds does not set it, because that keeps the width.
     */
    CalcRet calcurate(Range range) {

      boolean reAdjust = false;

      double center = (range.getMinimumDouble() + range.getMaximumDouble()) / 2D;

      double range2 = (range.getMaximumDouble() - range.getMinimumDouble()) / 2d;

      // The subclass scales the half-span; the new range is rebuilt about the same center.
      range2 = zoom(range2);

      double newMin = center - range2;

      double newMax = center + range2;

      //最大選択範囲チェック
      if (
        (newMax - newMin)
        > (_maxRange.getMaximumDouble() - _maxRange.getMinimumDouble())) {
        // A span wider than the bounds is replaced by the bounds object itself, not a copy.
        return new CalcRet(_maxRange,true);
      }

      //最小選択範囲チェック
      double minSpan
        = (_maxRange.getMaximumDouble()
            - _maxRange.getMinimumDouble()) / _minLimit;
      // Too narrow: both ends are widened equally to exactly max span / minLimit; for 30 / 12, a
      // 2-degree span becomes 2.5 degrees.
      if ((newMax - newMin) < minSpan) {
        range2 = (minSpan - (newMax - newMin)) / 2D;
        newMax = newMax + range2;
        newMin = newMin - range2;
        reAdjust = true;
      }

      //下限値チェック
      if (newMin < _maxRange.getMinimumDouble()) {
        // The span is already known to fit, so shifting it up to the lower bound cannot push it
        // past the upper bound; the next check handles the opposite case. For example, latitude
        // 40–50 zoomed out by 1.2 gives 39–51, which becomes 38–50.
        newMax = newMax + _maxRange.getMinimumDouble() - newMin;
        newMin = _maxRange.getMinimumDouble();
      }

      //上限値チェック
      if (newMax > _maxRange.getMaximumDouble()) {
        newMin = newMin - (newMax - _maxRange.getMaximumDouble());
        newMax = _maxRange.getMaximumDouble();
      }

      return new CalcRet(new DoubleRange(newMin,newMax),reAdjust);

    }

    protected abstract double zoom(double range2) ;

    protected double getZoomRatio() {
      return _zoomRatio;
    }

  }

  /**
   * Result of one axis zoom: the new range and whether its width was clamped.
   */
  private class CalcRet {

    private Range _zoomedRange;

    private boolean _rangeIsReadjusted;

    CalcRet(Range newRange, boolean rangeIsReadjusted) {
      _zoomedRange = newRange;
      _rangeIsReadjusted = rangeIsReadjusted;
    }

  }

  /**
   * Multiplies the half-span; with a factor below 1, as manualZoom can pass, it narrows instead.
   */
  class ZoomOut extends Zoom {

    @Override
    protected double zoom(double range2) {
      return range2 * getZoomRatio() ;
    }

  }

  /**
   * Divides the half-span; with a factor below 1, as manualZoom can pass, it widens instead.
   */
  class ZoomIn extends Zoom {

    @Override
    protected double zoom(double range2) {
      return range2 / getZoomRatio();
    }

  }

  /**
   * Shifts the selected cross-section by the typed step. Each direction caps the step at the gap
   * to its map edge, so that both points stay inside 120–150 E and 20–50 N.
   */
  private abstract class MoveSelection {

    /**
     * Both operands and the sum are rounded half-up to two decimals, so repeated steps do not
     * build up binary error; for example, 35.1 + 0.3 gives 35.40.
     */
    double add(double x, double y) {

      return (
        new BigDecimal(x).setScale(2,BigDecimal.ROUND_HALF_UP)
        .add(new BigDecimal(y).setScale(2,BigDecimal.ROUND_HALF_UP))
        .setScale(2,BigDecimal.ROUND_HALF_UP)
      ).doubleValue();

    }

    double subtract(double x, double y) {

      return (
        new BigDecimal(x).setScale(2,BigDecimal.ROUND_HALF_UP)
        .subtract(new BigDecimal(y).setScale(2,BigDecimal.ROUND_HALF_UP))
        .setScale(2,BigDecimal.ROUND_HALF_UP)
      ).doubleValue();

    }

    /**
     * Both points get the same step, so the selection keeps its shape. The map is refreshed even
     * when the step field is empty.
     */
    void move() {

      //選択範囲の2点の経緯度の取得

      LatLon pos1 = getTwoPointLatLonPanel().getPoint1();
      LatLon pos2 = getTwoPointLatLonPanel().getPoint2();

      //入力ステップ経緯度の取得

      Double step = getStepValue();

      if (step != null) {

        //選択領域のシフト

        addStep(pos1,step);
        addStep(pos2,step);

        //入力項目のセット

        getTwoPointLatLonPanel().setPoint1(pos1);
        getTwoPointLatLonPanel().setPoint2(pos2);

      }

      //地図パネルの更新
      applySelectionToMap();

    }

    /**
     * Seeded with the opposite map edge, so the result is never above 150; the three helpers below
     * use their own edge seeds in the same way.
     */
    double getMinLon() {

      double min = 150d;

      LatLon pos1 = getTwoPointLatLonPanel().getPoint1();
      LatLon pos2 = getTwoPointLatLonPanel().getPoint2();

      min = (pos1.getLon() < min ? pos1.getLon() : min);
      min = (pos2.getLon() < min ? pos2.getLon() : min);

      return min;

    }

    double getMaxLon() {

      double max = 120d;

      LatLon pos1 = getTwoPointLatLonPanel().getPoint1();
      LatLon pos2 = getTwoPointLatLonPanel().getPoint2();

      max = (pos1.getLon() > max ? pos1.getLon() : max);
      max = (pos2.getLon() > max ? pos2.getLon() : max);

      return max;

    }

    double getMinLat() {

      double min = 50d;

      LatLon pos1 = getTwoPointLatLonPanel().getPoint1();
      LatLon pos2 = getTwoPointLatLonPanel().getPoint2();

      min = (pos1.getLat() < min ? pos1.getLat() : min);
      min = (pos2.getLat() < min ? pos2.getLat() : min);

      return min;

    }

    double getMaxLat() {

      double max = 20d;

      LatLon pos1 = getTwoPointLatLonPanel().getPoint1();
      LatLon pos2 = getTwoPointLatLonPanel().getPoint2();

      max = (pos1.getLat() > max ? pos1.getLat() : max);
      max = (pos2.getLat() > max ? pos2.getLat() : max);

      return max;

    }

    abstract Double getStepValue();

    abstract void addStep(LatLon pos,double step);

  }

  private class MoveSelectionUp extends MoveSelection {

    @Override
    Double getStepValue() {

      double maxNorth = getMaxLat();
      Double rv = getLatStepPanel().getNumericField().getDouble();

      if (rv == null) {
        return null;
      } else {
        // For example, a northernmost point of 49.5 with a typed step of 1 gives a step of 0.5, so
        // the selection stops at 50 N.
        return (50d - maxNorth > rv ? rv : 50d - maxNorth);
      }

    }

    @Override
    void addStep(LatLon pos, double step) {
      pos.setLat(add(pos.getLat(),step));
    }

  }

  private class MoveSelectionDown extends MoveSelection {

    @Override
    Double getStepValue() {

      double minNorth = getMinLat();
      Double rv = getLatStepPanel().getNumericField().getDouble();

      if (rv == null) {
        return null;
      } else {
        // The step is limited to the gap between the southernmost point and 20 N.
        return (minNorth - 20d > rv ? rv : minNorth - 20d);
      }

    }

    @Override
    void addStep(LatLon pos, double step) {
      pos.setLat(subtract(pos.getLat(),step));
    }

  }

  private class MoveSelectionLeft extends MoveSelection {

    @Override
    Double getStepValue() {

      double minEast = getMinLon();
      Double rv = getLonStepPanel().getNumericField().getDouble();

      if (rv == null) {
        return null;
      } else {
        // The step is limited to the gap between the westernmost point and 120 E.
        return (minEast - 120d > rv ? rv : minEast - 120d);
      }

    }

    @Override
    void addStep(LatLon pos, double step) {
      pos.setLon(subtract(pos.getLon(),step));
    }

  }

  private class MoveSelectionRight extends MoveSelection {

    @Override
    Double getStepValue() {

      double maxEast = getMaxLon();
      Double rv = getLonStepPanel().getNumericField().getDouble();

      if (rv == null) {
        return null;
      } else {
        // The step is limited to the gap between the easternmost point and 150 E.
        return (150d - maxEast > rv ? rv : 150d - maxEast);
      }

    }

    @Override
    void addStep(LatLon pos, double step) {
      pos.setLon(add(pos.getLon(),step));
    }

  }

}
