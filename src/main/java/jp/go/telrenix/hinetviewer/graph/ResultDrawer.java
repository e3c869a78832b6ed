/*
 * Renders a calculation result into a rectangular area of a Graphics: a map plot framed by fixed
 * margins, with the distribution, map, center line, faults, contours, hypocenters and mechanism
 * solutions drawn in a set order by draw, followed by depth label, axes and km scale outside the
 * plot. Width and height are tied together through an aspect ratio supplied by subclasses. Every
 * size or origin change recomputes the pixel bounds and rebuilds the LatLonXYConverter that the
 * drawing helpers here use to turn coordinates into pixels. Subclasses supply the view-specific
 * steps: base region, rotation, map, distribution, contours, axes and labels. This class provides
 * shared helpers for maps, axes, the km scale bar, normalised 3D coordinates and text measurement.
 */
package jp.go.telrenix.hinetviewer.graph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.util.List;

import jp.go.telrenix.hinetviewer.AxisSetting;
import jp.go.telrenix.hinetviewer.CircleSetting;
import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.HypoMechanismSetting;
import jp.go.telrenix.hinetviewer.MechanismSetting;
import jp.go.telrenix.hinetviewer.calc.CalcConstants;
import jp.go.telrenix.hinetviewer.calc.CalcUtil;
import jp.go.telrenix.hinetviewer.calc.CalculationResult;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.calc.HypoCenter;
import jp.go.telrenix.hinetviewer.calc.HypoCenterData;
import jp.go.telrenix.hinetviewer.calc.Orientation;
import jp.go.telrenix.hinetviewer.calc.Region;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismAxis;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismResult;
import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismSolution;
import jp.go.telrenix.hinetviewer.config.ContourLineSetting;
import jp.go.telrenix.hinetviewer.model.LatLon;
import jp.go.telrenix.hinetviewer.util.DoubleRange;
import jp.go.telrenix.hinetviewer.util.MathUtil;

/**
 * 計算結果を描くクラスです。すべての描画アロゴリズムはここに記述されています。
 */
public abstract class ResultDrawer {
    
    /**
     * Width that the constructor passes to setWidth, so a new drawer starts 500 pixels wide and
     * takes its height from the aspect ratio.
     */
    public static final int INITIAL_MAP_WIDTH = 500;

    /** 描画領域（マップ領域）の上端のマージン */
    protected static final int UPPER_MARGIN = 35;
    /** 描画領域（マップ領域）の下端のマージン */
    protected static final int LOWER_MARGIN = 45;
    /** 描画領域（マップ領域）の左端のマージン */
    protected static final int LEFT_MARGIN = 67;
    /** 描画領域（マップ領域）の右端のマージン */
    protected static final int RIGHT_MARGIN = 67;

    /**
     * Total vertical margin, 35 + 45 = 80 pixels; calculateHeight and calculateWidth remove it to
     * get the map area's height.
     */
    public static final int V_MARGIN =  UPPER_MARGIN + LOWER_MARGIN;
    /**
     * Total horizontal margin, 67 + 67 = 134 pixels of the width that the map area does not use.
     */
    public static final int H_MARGIN =  LEFT_MARGIN + RIGHT_MARGIN;
    
    //活断層の色
    protected static final Color FAULT_COLOR = new Color(0x7d, 0x42, 0x43);
    
    //断面図で、マップの領域の横幅
    protected static final double CROSS_SECTION_MAP_WIDTH = 40.0;

    /**
     * Pattern "###.#" keeps at most one decimal digit, so 12.34 prints as "12.3" and 40 prints as
     * "40".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("###.#");
    /**
     * Identity transform with antialiasing and fractional metrics; getStringWidth and
     * getStringHeight measure text with it, so they need no Graphics.
     */
    private static FontRenderContext _frc = new FontRenderContext(new AffineTransform(), true, true);

    private CalculatorParameter _calcParam;
    private CalculationResult _calcResults;
    private int _width;
    private int _height;
    /**
     * Offset added to every margin in initializeXYRange and used for the background fill in draw;
     * setOrigin replaces it and recomputes the bounds.
     */
    private Point2D _origin = new Point2D.Double(0, 0);
    /**
     * Pixel bounds of the map area inside the margins, recomputed on each size or origin change
     * and used by draw for clipping and for placing labels and axes.
     */
    protected double _xmin;
    protected double _xmax;
    protected double _ymin;
    protected double _ymax;

    /**
     * Maps geographic or fault-plane coordinates to pixels in the map area; null when baseRegion
     * returns null, in which case draw paints only the white background.
     */
    private LatLonXYConverter _converter;
    private boolean _contourDisp = true;
    private boolean _gradationDisp = true;
    private boolean _focusPositionDisp = true;
    private Number _ratio = null;

    /**
     * 計算パラメータと計算結果を渡して描画オブジェクトを生成します。
     * @param calcParam 計算パラメータ
     * @param calcResult 計算結果を表すクラス。
     */
    public ResultDrawer(CalculatorParameter calcParam, CalculationResult calcResult) {
        // Both references are stored before setWidth, because setWidth reads the cross-section
        // type through _calcParam and the converter setup reads both. Since setWidth runs inside
        // this constructor, the subclass overrides it reaches (heightWidthRatio, baseRegion,
        // setReverseFlagToConverter) execute before the subclass constructor body does.
        _calcParam = calcParam;
        _calcResults = calcResult;
        setWidth(INITIAL_MAP_WIDTH);
    }

    /**
     * サイズ指定から低レベル座標を算出します。
     */
    protected final void initializeXYRange() {
        // With width 500 and origin (0,0): xmin = 67 and xmax = 500 - 67 = 433, giving a
        // 366-pixel-wide map. The converter is rebuilt afterwards because it captures these
        // bounds.
        _xmin = LEFT_MARGIN + _origin.getX();
        _xmax = _width - RIGHT_MARGIN + _origin.getX();
        _ymin = UPPER_MARGIN + _origin.getY();
        _ymax = _height - LOWER_MARGIN + _origin.getY();

        initilizeConverter();
    }

    /**
     * Initilize the converter.
     * 
     */
    private void initilizeConverter() {
        // Fault cross sections take the x and y ranges from the result's interpolation parameters;
        // all other types take west–east and south–north from the subclass's base region. Either
        // way the subclass then sets the direction flag on the new converter.
        CalculatorParameter calcParam = getCalcParam();
        Region baseRegion = baseRegion();
        if (baseRegion == null) {
            _converter = null;
            return;
        }
        if (calcParam.getCsType() == CrossSectionType.FAULT) {
            CalculationResult calcResult = getCalcResults();
            calcResult.getInterpolateParam();

            _converter = new LatLonXYConverter(_xmin, _xmax, _ymin, _ymax,
                            calcResult.getInterpolateParam().getXrange(), calcResult.getInterpolateParam().getYrange());
        } else {
            DoubleRange xrange = new DoubleRange(baseRegion.getW(), baseRegion.getE());
            DoubleRange yrange = new DoubleRange(baseRegion.getS(), baseRegion.getN());

            _converter = new LatLonXYConverter(_xmin, _xmax, _ymin, _ymax, xrange, yrange);
        }
        setReverseFlagToConverter(_converter);
    }

    /**
     * 計算結果を描画します。
     * @param g Graphics
     */
    public final void draw(Graphics g) {
        // The background is filled before the converter check, so a drawer without a converter
        // still clears its area to white.
        g.setColor(Color.WHITE);
        g.fillRect((int) _origin.getX(), (int) _origin.getY(), _width, _height);
        // drawHypo, drawMechanism and drawPTaxis each replace the stroke, so the caller's stroke
        // is saved here and put back after the rotated layer.
        Stroke originalStroke = ((Graphics2D) g).getStroke();
        if (_converter == null) {
            return;
        }

        // 回転の中心
        int centerx = (int) ((_converter.getMaxX() + _converter.getMinX()) / 2.0);
        int centery = (int) ((_converter.getMaxY() + _converter.getMinY()) / 2.0);
        Point2D.Double center = new Point2D.Double(centerx, centery);
        // Taken before rotate, so the line is in unrotated pixel coordinates.
        Line2D centerLine = getCenterLine();

        // Clips to the map area so nothing spills into the margins. The distribution is drawn
        // before rotate and stays unrotated; the map, center line, faults, contours, hypocenters
        // and mechanisms are drawn rotated.
        g.clipRect((int) _xmin, (int) _ymin, (int) (_xmax - _xmin), (int) (_ymax - _ymin));
        if (getIsGradation()) {
            drawDistribution(g);
        }
        rotate(g, center);
        drawMap(g);
        drawCenterLine(g, centerLine);
        drawFault(g);
        if (getIsContourDisp()) {
            drawContour(g, getCalcParam().getContourLineSetting());
        }
        // Hypocenters and mechanism solutions are drawn only while their display is on, and never
        // on fault cross sections.
        if (getIsFocusPositionDisp() && !getCalcParam().getCsType().equals(CrossSectionType.FAULT)) {
            drawHypoMeca(g, center);
        }
        ((Graphics2D) g).setStroke(originalStroke);
        // Rotation and clip are undone before the labels and axes so these are drawn upright and
        // can use the margins.
        rotateReverse(g, center);
        g.setClip(null);

        drawDepthLabel(g, new Point2D.Double(_xmin + 10.0, _ymin + 20.0));
        drawAxis((Graphics2D) g, (int) _xmin, (int) _xmax, (int) _ymin, (int) _ymax);
        drawKmLabel(g, new Point2D.Double(_xmin + 10.0, _ymax - 20.0));
    }

    /**
     * 震源とメカニズム解を描画します。
     * @param g Graphics
     * @param center 回転中心を表すPoint2Dオブジェクト
     */
    private void drawHypoMeca(Graphics g, Point2D center) {
        // Settings and results are parallel lists: results entry i is the HypoCenterData[] drawn
        // with setting i, so the results list needs at least as many entries as the settings list.
        List hypoSettings = _calcResults.getHypoSettings();
        List hypoResults = _calcResults.getHypoResults();
        for (int i = 0; i < hypoSettings.size(); i++) {
            HypoMechanismSetting hypoSetting = (HypoMechanismSetting) hypoSettings.get(i);
            HypoCenterData[] hypoDatas = (HypoCenterData[]) hypoResults.get(i);
            for (HypoCenterData hypoData : hypoDatas) {
                Point2D position = getDrawPosition(hypoData, center);
                drawHypo(g, hypoSetting.getCircleSetting(), position);
            }
        }

        // Mechanisms are drawn after all hypocenters so they paint over them, and each P or T axis
        // is drawn after its mechanism so it lies over the sphere. The mechanism lists follow the
        // same index pairing as the hypocenter lists.
        List mechanismSettings = _calcResults.getMechanismSettings();
        List mechanismResults = _calcResults.getMechanismResults();
        boolean showAxisP = _calcParam.getInputValue().isShowAxisP();
        boolean showAxisT = _calcParam.getInputValue().isShowAxisT();
        for (int i = 0; i < mechanismSettings.size(); i++) {
            HypoMechanismSetting mechanismSetting = (HypoMechanismSetting) mechanismSettings.get(i);
            for (MechanismResult mechanismResult : (MechanismResult[]) mechanismResults.get(i)) {
                Point2D position = getDrawPosition(mechanismResult.getMechanismInfo(), center);
                MechanismSolution mechanismSolution = chooseMechanism(mechanismResult);
                drawMechanism(g, mechanismSetting.getMechanismSetting(), position, mechanismSolution);
                if (showAxisP) {
                    drawPTaxis(g, mechanismSetting.getPaxisSetting(), position, mechanismSolution.getP());
                }
                if (showAxisT) {
                    drawPTaxis(g, mechanismSetting.getTaxisSetting(), position, mechanismSolution.getT());
                }
            }
        }
    }

    //---abstract method-------------
    /**
     * 座標をSoutheast方向にするかNorthwest方向にするかを指定します。
     * @param converter 対象コンバーターを指定します。
     */
    protected abstract void setReverseFlagToConverter(LatLonXYConverter converter);

    /**
     * 描画する座標を変換する。
     * @param hypo 座標を変換したい震源データ
     * @param center 回転中心
     * @return 変換した座標
     */
    protected abstract Point2D getDrawPosition(HypoCenter hypo, Point2D center);
    
    /**
     * 分布を描画します。
     * @param g2 Graphics2D
     */
    protected abstract void drawDistribution(Graphics g2);
    /**
     * 活断層描画。
     * @param g2 Graphics2D
     */
    protected abstract void drawFault(Graphics g2);

    /**
     * コンターを描画します。
     * @param g2 Graphics2D
     * @param contourSetting コンター設定オブジェクト
     */
    protected abstract void drawContour(Graphics g2, ContourLineSetting contourSetting);

    /**
     * フレームの回転を行う。
     * @param g2d Graphics2D
     * @param dfxy 回転中心を表すPoint2Dオブジェクト
     */
    protected abstract void rotate(java.awt.Graphics g2d, java.awt.geom.Point2D dfxy);
    /**
     * フレームの逆回転を行う
     * @param g2d Graphics2D
     * @param dfxy 回転中心を表すPoint2Dオブジェクト
     */
    protected abstract void rotateReverse(java.awt.Graphics g2d, java.awt.geom.Point2D dfxy);

    /**
     * 地図を描きます。
     * @param g g2 Graphics
     */
    protected abstract void drawMap(Graphics g);

    /**
     * 基準となる領域を返します。
     * 基準範囲は地図を描画する基準にもなります
     * @return 基準領域を表すRegionオブジェクト
     */
    protected abstract Region baseRegion();

    /**
     * 中央線を描きます。
     * @param g2 Graphics2D
     * @param lineCenter 中央線を表すLine2D
     */
    protected abstract void drawCenterLine(Graphics g2, Line2D lineCenter);

    /**
     * 軸を描きます。
     * @param g2 Graphics2D
     * @param xmin x軸の最小値
     * @param xmax x軸の最大値
     * @param ymin y軸の最小値
     * @param ymax y軸の最大値
     */
    protected abstract void drawAxis(Graphics2D g2, int xmin, int xmax, int ymin, int ymax);

    /**
     * km軸を描きます。
     * @param g2 Graphics2D
     * @param point km軸を描き始める点
     */
    protected abstract void drawKmLabel(Graphics g2, Point2D point);

    /**
     * 描画するメカニズム解を選びます。
     * @param mechanismResult メカニズム解のデータ
     * @return 描画対象のメカニズム解
     */
    protected abstract MechanismSolution chooseMechanism(MechanismResult mechanismResult);

    /**
     * DepthMapの縦横比を返します。
     * @return 縦横比
     */
    protected abstract double heightWidthRatio();

    /**
     * 活断層図の縦横比を返します。
     * @return 活断層縦横比
     */
    protected abstract double heightWidthRatioFault();

    /**
     * DepthMapの深さの基準を描きます。
     * @param g2 Graphics2D
     * @param point 深さの基準を描く基準点
     */
    protected abstract void drawDepthLabel(Graphics g2, java.awt.geom.Point2D point);

    // ---method------------------
    /**
     * 高さを算出します。
     * @return 高さ
     */
    protected final int calculateHeight() {
        //重要変数の初期化
        double hw_ratio = 1.0;
        //縦横比のセット
        if(_calcParam.getCsType().equals(CrossSectionType.FAULT)) {
             hw_ratio = heightWidthRatioFault();
        } else {
             hw_ratio = heightWidthRatio();
        }
        // Height is the vertical margin plus ratio times map width; width 500 with ratio 0.5 gives
        // 80 + 0.5 × 366 = 263, truncated toward zero.
        return (int) (V_MARGIN + hw_ratio * (getWidth() - H_MARGIN));
    }

    /**
     * 横幅を算出します。
     * @return 横幅
     */
    protected final int calculateWidth() {
        //重要変数の初期化
        double hw_ratio = 1.0;
        //縦横比のセット
        if(_calcParam.getCsType().equals(CrossSectionType.FAULT)) {
             hw_ratio = heightWidthRatioFault();
        } else {
             hw_ratio = heightWidthRatio();
        }
        // Inverse of calculateHeight: height 263 with ratio 0.5 gives (263 - 80) / 0.5 + 134 =
        // 500.
        return (int) ((getHeight() - V_MARGIN) / hw_ratio + H_MARGIN);
    }

    /**
     * コンター線の表示の有無を返します。
     * @return コンター線の表示の有効・無効。
     */
    public final boolean getIsContourDisp() {
        return _contourDisp;
    }

    /**
     * コンター線の有効・無効を設定します。
     * @param value true：コンター線を表示する
     * false：コンター線を表示しない
     */
    public final void setIsContourDisp(boolean value) {
        _contourDisp = value;
    }

    /**
     * グラデーション分布の表示の有無を返します。
     * @return グラデーション分布の表示の有効・無効。
     */
    public final boolean getIsGradation() {
        return _gradationDisp;
    }

    /**
     * グラデーション分布の有効・無効を設定します。
     * @param value true：グラデーション分布を表示する
     * false：グラデーション分布を表示しない
     */
    public final void setIsGradation(boolean value) {
        _gradationDisp = value;
    }

    /**
     * 震源の表示の有無を返します。
     * @return 震源の表示の有効・無効。
     */
    public final boolean getIsFocusPositionDisp() {
        return _focusPositionDisp;
    }

    /**
     * 震源の表示の有効・無効を設定します。
     * @param value true：震源を表示する
     * false：震源を表示しない
     */
    public final void setIsFocusPositionDisp(boolean value) {
        _focusPositionDisp = value;
    }

    /**
     * センターラインを表すLine2Dを返します。
     * @return センターラインを表すLine2Dオブジェクト
     */
    protected final Line2D getCenterLine() {

        // An empty endpoint array gives null, which draw hands on to drawCenterLine; otherwise the
        // first two endpoints are read.
        if (getCalcResults().getEndpont().length == 0) {
            return null;
        }

        // 変換する
        Point2D endpoint1 = getCalcResults().getEndpont()[0];
        Point2D endpoint2 = getCalcResults().getEndpont()[1];

        // Endpoints go through the converter and are truncated to int pixels.
        int x1 = (int) _converter.toX(endpoint1.getX());
        int y1 = (int) _converter.toY(endpoint1.getY());
        int x2 = (int) _converter.toX(endpoint2.getX());
        int y2 = (int) _converter.toY(endpoint2.getY());

        return new Line2D.Double(x1, y1, x2, y2);
    }

    /**
     * 地図を描きます。
     * @param g2 Graphics2D
     */
    protected final void drawMapCommon(Graphics g2) {
        g2.setColor(Color.BLACK);

        // A new MapDrawer is built on each call from the current converter, so it always reflects
        // the latest size and origin.
        MapDrawer mapDrawer = new MapDrawer(_calcParam.getJapan(), _calcParam.getPrefecture(), _converter);
        Graphics2D g2d = (Graphics2D) g2;
        mapDrawer.drawMap(g2d);
    }

    /**
     * 地図の情報を取得します。
     * @return List<LatLon []> 地図
     */
    protected final List<LatLon []> getDrawMapThreeD() {
        // Returns the raw LatLon polygons instead of drawing them, for callers that project them
        // themselves.
        MapDrawer mapDrawer = new MapDrawer(_calcParam.getJapan(), _calcParam.getPrefecture(), _converter);
        return mapDrawer.getJapanMapData();
    }

    /**
     * 都道府県地図の情報を取得します。
     * @return List<LatLon []> 地図
     */
    protected final List<LatLon []> getDrawPrefectureMapThreeD() {
        MapDrawer mapDrawer = new MapDrawer(_calcParam.getJapan(), _calcParam.getPrefecture(), _converter);
        return mapDrawer.getPrefectureMapData();
    }

    /**
     * 軸を描きます。
     * @param g2 Graphics2D
     * @param xmin x軸の最小値
     * @param xmax x軸の最大値
     * @param ymin y軸の最小値
     * @param ymax y軸の最大値
     * @param converter 座標変換を行うConverter
     */
    protected final void drawAxisCommon(Graphics2D g2, int xmin, int xmax, int ymin, int ymax, LatLonXYConverter converter) {
        // Each side gets its own AxisDrawer placed one pixel outside the frame: top at ymin - 1,
        // bottom at ymax + 1, left at xmin - 1, right at xmax + 1.
        g2.setColor(Color.BLACK);
        //軸を枠線から1ピクセル離して描く

        AxisDrawer yupAxis = new AxisDrawer(AxisDrawer.Direction.UP, ymin - 1, false, converter);
        AxisDrawer ydownAxis = new AxisDrawer(AxisDrawer.Direction.DOWN, ymax + 1, false, converter);
        yupAxis.draw(g2);
        ydownAxis.draw(g2);

        AxisDrawer xleftAxis = new AxisDrawer(AxisDrawer.Direction.LEFT, xmin - 1, false, converter);
        AxisDrawer xrightAxis = new AxisDrawer(AxisDrawer.Direction.RIGHT, xmax + 1, false, converter);
        xleftAxis.draw(g2);
        xrightAxis.draw(g2);
    }
    
    /**
     * 震源データに対して描画を行う。
     * @param g2 Graphics2D
     * @param circleSetting 表示設定のCircleSettingオブジェクト
     * @param position 描画位置
     */
    private void drawHypo(java.awt.Graphics g2, CircleSetting circleSetting, Point2D position){
        int radius = circleSetting.getRadius();

        // The position is already transformed by getDrawPosition; here it only goes through the
        // converter to pixels.
        int centerx = (int) _converter.toX(position.getX());
        int centery = (int) _converter.toY(position.getY());

        //円の描画
        Stroke stroke = new BasicStroke(circleSetting.getLineThickness().intValue());
        ((Graphics2D) g2).setStroke(stroke);

        g2.setColor(circleSetting.getColor());

        // 震源データ描画
        if (radius == 0) {
            // Radius 0 still draws a 1×1 oval at the point, so a zero-size hypocenter leaves a
            // visible mark.
            g2.drawOval(centerx - radius, centery - radius,
                     1, 1);
        } else {
            // Bounding box starts radius pixels up and left of the center with side 2 × radius;
            // radius 5 at (100, 80) gives the box (95, 75, 10, 10).
            g2.drawOval(centerx - radius, centery - radius,
                     radius * 2, radius * 2);
        }
    }
    /**
     * 表示対象のメカニズム解に対して描画を実行する。
     * @param g2 Graphics2D
     * @param mechanismSetting メカニズム解表示に必要な細かい設定
     * @param position 描画位置
     * @param mechanismSolution 表示対象のMechanismSolutionオブジェクト
     */
    private void drawMechanism(java.awt.Graphics g2, MechanismSetting mechanismSetting, Point2D position
                                                            , MechanismSolution mechanismSolution){

        int outerRadius = mechanismSetting.getOuterCircle().getRadius();

        int centerx = (int) _converter.toX(position.getX());
        int centery = (int) _converter.toY(position.getY());

        // A fresh MechanismDrawer is built for each solution, given the compressional, tensional
        // and outline colours, with the DRAW_MECHA_POINT flag off, then drawn at the converted
        // position with the outer circle's radius.
        MechanismDrawer mechanismDrawer = new MechanismDrawer();
        mechanismDrawer.create(mechanismSolution);
        // 圧縮域の色
        mechanismDrawer.setOption(MechanismDrawer.PZONE_COLOR, mechanismSetting.getCompressionalColor());
        // 引張域の色
        mechanismDrawer.setOption(MechanismDrawer.TZONE_COLOR, mechanismSetting.getTensionalColor());
        // 外周円の色
        mechanismDrawer.setOption(MechanismDrawer.OUTLINE_COLOR, mechanismSetting.getOuterCircle().getColor());
        mechanismDrawer.setFlagOption(MechanismDrawer.DRAW_MECHA_POINT, false);

        // Line width comes from the outer circle's thickness, truncated to an int.
        Stroke stroke = new BasicStroke(mechanismSetting.getOuterCircle().getLineThickness().intValue());
        ((Graphics2D) g2).setStroke(stroke);

        mechanismDrawer.draw(g2, centerx, centery, outerRadius);
    }
    /**
     * P/T軸メカニズム解のP/T軸を描画する。
     * @param g2 Graphics2D
     * @param axisSetting PT軸の設定を行う引数
     * @param position 描画位置
     * @param mechanismAxis 表示対象のP/T軸のデータ
     */
    private void drawPTaxis(java.awt.Graphics g2, AxisSetting axisSetting, Point2D position, MechanismAxis mechanismAxis){

        double azimuth = mechanismAxis.getAzimuth();
        double plunge = mechanismAxis.getDip();

        //P/T軸の描画
        int[] endpoint = MechanismDrawer.getSpherePoint(axisSetting.getMaxLength().intValue() / 2, azimuth, plunge);
        int dx = endpoint[0];
        int dy = endpoint[1];
        int centerx = (int) _converter.toX(position.getX());
        int centery = (int) _converter.toY(position.getY());
        int x1 = centerx + dx;
        int y1 = centery + dy;
        int x2 = centerx - dx;
        int y2 = centery - dy;

        Stroke stroke = new BasicStroke(axisSetting.getLineThickness().intValue());
        ((Graphics2D) g2).setStroke(stroke);
        g2.setColor(axisSetting.getColor());
        g2.drawLine(x1, y1, x2, y2);
    }
    /**
     * km軸をプロットします。
     * @param g2 Graphics2D
     * @param originpoint km軸をどの点から書くかを表すPoint2Dオブジェクト
     * @param converter 座標変換を行うConverter
     */
     final protected void drawKmLabelCommon(Graphics g2
                                    , java.awt.geom.Point2D originpoint
                                    , LatLonXYConverter converter) {

        //重要変数の宣言
        double minlett = 0.0;
        double maxlett = 0.0;
        int everyabouthalf = 1;
        int intervalInlet = 0;
        int defaultInlet = 0;
        double latInterval = 0.0;
        // sMin,sMaxはminlett,maxlettに対応する描画座標
        int sMin = (int) converter.getMinX();
        // Bar extent in pixels is the converter's x range; the tick calculator maps this span onto
        // the km span minlett to maxlett.
        int sMax = (int) converter.getMaxX();
        boolean longitudeflg = false;
        TickIntervalCalculator tickIntervalCalculator;

        // km軸の両端位置取得
        if (getCalcResults().getBasicParameter().getDominantOrientation().equals(Orientation.NORTH_SOUTH)) {
            // 南北のとき 緯度軸を使う minlett,maxlett求める
            minlett = converter.getMinLat() * CalcConstants.KMPERNLDEG;
            // North–south dominant results measure the bar along latitude, scaling degrees by the
            // constant km per latitude degree.
            maxlett = converter.getMaxLat() * CalcConstants.KMPERNLDEG;

            // 目盛り間隔の値を指定する
            everyabouthalf = 4;
            // 座標フラグ
            longitudeflg = true;
            // 検討開始アルゴリズム用の分解能を指定する
            defaultInlet = (sMax - sMin) / 4;
            // 分割数を決定
            if (sMax - sMin < 150) {
                // Start resolution is a quarter of the span; spans under 150 pixels double it and
                // use 2 divisions instead of 4. A 366-pixel span gives 91 and 4; a 120-pixel span
                // gives 30 doubled to 60, and 2.
                defaultInlet *= 2;
                everyabouthalf = 2;
            } else if (sMax - sMin < 150) {
                everyabouthalf = 1;
            }
        } else {

            // 経度1度あたりのkm
            double kmPerLonDeg = CalcUtil.kmPerElDeg((converter.getMinLat()
                            + converter.getMaxLat()) / 2);
            minlett = converter.getMinLon() * kmPerLonDeg;
            maxlett = converter.getMaxLon() * kmPerLonDeg;
            // ここでは経度軸を使う
            longitudeflg = false;
            // 目盛り間隔の値を指定する
            everyabouthalf = 4;
            // 検討開始アルゴリズム用の分解能を指定する
            defaultInlet = (sMax - sMin) / 4;
            // 分割数を決定
            if (sMax - sMin < 150) {
                defaultInlet *= 2;
                everyabouthalf = 2;
            } else if (sMax - sMin < 150) {
                everyabouthalf = 1;
            }
        }

        // Receives pixel span, km span and start resolution; labelInterval then returns the km
        // step per bar segment.
        tickIntervalCalculator = new TickIntervalCalculator(sMin, sMax, minlett, maxlett, defaultInlet);

        //小さいか小さくないかを返す
        boolean smallMap = isSmall();

        //X軸刻み数を今の座標データから計算
        latInterval = tickIntervalCalculator.labelInterval();

        //表示用にKmからDegreeに変換する。
        double intervalDeg = 0.0;
        if (longitudeflg) {
            // The km step is converted back to degrees with the same factor used for the span,
            // then toXrange turns that into a drawing width for one segment.
            intervalDeg = latInterval / CalcConstants.KMPERNLDEG;
        } else {
            intervalDeg = latInterval / CalcUtil.kmPerElDeg((converter.getMinLat() + converter.getMaxLat()) / 2);
        }
        double latInterval4draw = converter.toXrange(intervalDeg, longitudeflg);
        //原点の座標取得
        int originx = (int) originpoint.getX();
        int originy = (int) originpoint.getY();
        if (smallMap) {
            // Maps under 120 pixels in either dimension move the bar 45 pixels down.
            originy += 45;
        }
        //刻み
        int tickY1 = originy + 3;
        // Ticks run 3 to 5 pixels below the bar's top, just under its 3-pixel-tall body.
        int tickY2 = tickY1 + 2;

        //ラベル
        FontMetrics fontMetrics = g2.getFontMetrics();
        // Label baseline sits one font height less 3 pixels below the tick bottom.
        int labelY = tickY2 + (fontMetrics.getHeight() - 3);

        g2.setColor(Color.ORANGE);

        // 各rectの右端をトレースする変数
        double Rx = originx;
        // ループで使う変数
        int i = 0;
        String lstr = "";

        //所定の個数だけ黒と白で長方形を描いて座標をプロットしていく
        int kmInterval = kmIntervalCout(sMin, sMax, latInterval4draw, everyabouthalf);
        for (i = 0; i < kmInterval; i++) {
            // Segment i starts at i × latInterval km; with a 20 km step the values are 0, 20, 40
            // and so on, but only even i get a printed label, centered on the tick.
            lstr = FORMAT.format(latInterval * i);
            int labelWidth = fontMetrics.stringWidth(lstr);

            // 交互に黒と白の四角を落として行く。最後に黒で黒枠を落としてあげる。
            if ((i % 2) == 0) {
                g2.setColor(Color.BLACK);
            } else {
                g2.setColor(Color.WHITE);
            }
            // Segments alternate black and white fills, each outlined in black so white segments
            // stay visible.
            g2.fillRect((int) Rx, originy, (int) latInterval4draw, 3);
            g2.setColor(Color.BLACK);
            g2.drawRect((int) Rx, originy, (int) latInterval4draw, 3);

            //刻み
            g2.drawLine((int) Rx, tickY1, (int) Rx, tickY2);
            //偶数番目の目盛りにだけ数字を書く
            if ((i % 2) == 0) {
                g2.drawString(lstr, (int) (Rx - labelWidth / 2), labelY);
            }

            // 次の四角を書くためにRxを更新
            Rx += latInterval4draw;
        }
        g2.setColor(Color.BLACK);

        //最後のラベルを書く
        lstr = FORMAT.format(latInterval * kmInterval);
        // The closing tick and label mark the bar's right end at latInterval × kmInterval; a 20 km
        // step with 4 segments gives 80.
        int labelwidth = fontMetrics.stringWidth(lstr);
        //刻み
        g2.drawLine((int) Rx, tickY1, (int) Rx, tickY2);

        //数字
        g2.drawString(lstr, (int) (Rx - labelwidth / 2), labelY);
        //単位を表示
        //ここでフォントを設定してあげる

        //元のフォントを取り出しておく
        Font originalfont = g2.getFont();

        // The unit is drawn in 15-point bold; the original font is saved and put back afterwards
        // so later text keeps the caller's font.
        Font kmFont = g2.getFont().deriveFont((float) 15);
        kmFont = kmFont.deriveFont(Font.BOLD);
        g2.setFont(kmFont);
        //Kmと書く。
        String kmstr = "Km";
        g2.setColor(Color.BLACK);

        // Normal maps center "Km" 5 pixels above the bar; small maps put it 20 pixels past the
        // bar's right end and 10 pixels below the bar's top.
        if (!smallMap) {
            g2.drawString(kmstr, (int) (originx + (latInterval4draw * kmInterval) / 2
                            - g2.getFontMetrics().stringWidth(kmstr) / 2),
                            originy - 5);
        } else {
            g2.drawString(kmstr, (int) (originx + (latInterval4draw * kmInterval) + 20
                            - g2.getFontMetrics().stringWidth(kmstr) / 2),
                            originy + 10);
        }

        //元のフォントに戻す
        g2.setFont(originalfont);
    }

    

    /**
     * 低レベル座標のxを3Dの座標にする。
     * @param x 描画に使う低レベル座標
     * @param converter 座標変換を行うConverter
     * @return -0.50~0.50の範囲にした座標
     */
    public final double toX3D( double x, LatLonXYConverter converter) {
        //0~1にしてから 0.5を引く
        return (x - converter.getMinX()) / (converter.getMaxX() - converter.getMinX()) * 1.00 - 0.50;
    }
    /**
     * 低レベル座標のyを3Dの座標に変換する
     * @param y 描画に使う低レベル座標
     * @param converter 座標変換を行うConverter
     * @return 0.25~-0.25になった深さ
     */
    public final double toY3D( double y, LatLonXYConverter converter) {
        //0~0.5にしてから0.25から引く
        return 0.25 - ((y - converter.getMinY()) / (converter.getMaxY() - converter.getMinY())) * 0.50;
    }

    /**
     * 文字列の幅を算出します。
     * @param string 幅を算出する文字列
     * @param font 描画フォント
     * @return 指定の文字列の物理的な幅
     */
    public static int getStringWidth(String string, Font font) {
        // Null or empty text, or no font, measures 0; otherwise the bounds width is truncated and
        // 1 pixel added, so any non-empty string measures at least 1.
        if( string == null || string.isEmpty() || font == null )
            return 0;
        return (int) font.getStringBounds(string, _frc).getWidth() + 1;
    }
    /**
     * 文字列の高さを算出します。
     * @param string 高さを算出する文字列
     * @param font 描画フォント
     * @return 指定の文字列の物理的な高さ
     */
    public static int getStringHeight(String string, Font font) {
        if( string == null || string.isEmpty() || font == null )
            return 0;
        // Same rules as getStringWidth, applied to the bounds height.
        return (int) font.getStringBounds(string, _frc).getHeight() + 1;
    }

    /**
     *DepthMapの縦と横の幅が小さいか（高さや横幅それぞれ < 120）をチェック。
     * @return Depthmapの縦横幅のいずれかが120未満ならtrue
     */
    private boolean isSmall() {
        // Either dimension under 120 counts as small; a 500 × 100 drawer is small.
        if (getWidth() < 120 || getHeight() < 120) {
            return true;
        }
        return false;
    }

    /**
     * km軸をプロットする際のインターバルを算出します。
     * @param sMin x軸の最小値
     * @param sMax x軸の最大値
     * @param latInterval4draw 一目盛りの描画幅
     * @param everyabouthalf 目盛り数の初期値
     * @return キロ軸をプロットする際のインターバル。
     */
    final int kmIntervalCout(int sMin, int sMax, double latInterval4draw, int everyabouthalf) {
        // With a 366-pixel span (half is 183), a 60-pixel step and a start count of 4: 240 > 183,
        // so recurse with 2; 120 ≤ 183, so the result is 2.
        int everytmp = everyabouthalf;
        //目盛り全体の幅が軸幅の半分を超えるときは目盛り数を半分にする
        if ((int) (latInterval4draw * everytmp) > (sMax - sMin) / 2) {
            // Integer halving goes 4, 2, 1, 0; a count of 0 makes the product 0.
            everytmp = kmIntervalCout(sMin, sMax, latInterval4draw, everytmp / 2);
        }
        return everytmp;
    }


    /**
     * パラメータを返します。
     * @return 計算パラメータ
     */
    public final CalculatorParameter getCalcParam() {
        return _calcParam;
    }

    /**
     * 計算結果を返します。
     * @return 計算結果を表すクラス。
     */
    public final CalculationResult getCalcResults() {
        return _calcResults;
    }

    /**
     * プロパティの幅を変更する。
     * @param value プロパティの幅
     */
    public void setWidth(int value) {
        _width = value;
        // Height follows width through the aspect ratio, then the bounds and converter are
        // rebuilt.
        _height = calculateHeight();

        initializeXYRange();
    }

    /**
     * プロパティの高さを変更する。
     * @param value プロパティの高さ
     */
    public final void setHeight(int value) {
        _height = value;
        // Width follows height through the same ratio, then the bounds and converter are rebuilt.
        _width = calculateWidth();
        initializeXYRange();
    }

    /**
     * プロパティの幅を返します。
     * @return プロパティの幅
     */
    public final int getWidth() {
        return _width;
    }

    /**
     * プロパティの高さを返します。
     * @return プロパティの高さ
     */
    public final int getHeight() {
        return _height;
    }

    /**
     * このResultDrawerの画面サイズを返します。
     * @return このResultDrawerの画面サイズ
     */
    public final Dimension getSize() {
        // A new Dimension is returned on each call, so the caller can change it without resizing
        // the drawer.
        return new Dimension(_width, _height);
    }

    /**
     * 3dの時の縦横比を設定するプロパティです。
     * @param value 3dの時の縦横比
     */
    public final void setRatioFor3d(Number value) {
        _ratio = value;
    }

    /**
     * 3dの時の縦横比を返します。
     * @return 3dの時の縦横比
     */
    public final Number getRatioFor3d() {
        return _ratio;
    }

    /**
     * 描画の原点を更新します。
     * @param point 描画の原点
     */
    public final void setOrigin(Point2D point) {
        // Moving the origin shifts the map bounds and rebuilds the converter.
        _origin = point;
        this.initializeXYRange();
    }

    /**
     * 描画の原点を返します。
     * @return 描画の原点
     */
    public final Point2D getOrigin() {
        return _origin;
    }
    
        /**
     * クロスセクションラインを表すLine2Dを返します。
     * @return クロスセクションラインを表すLine2D
     */
    protected final Line2D getCrossSectionLine() {

        // Unlike getCenterLine, the endpoints are returned in their own coordinates, without
        // passing through the converter.
        if (getCalcResults().getEndpont().length == 0) {
            return null;
        }

        Point2D endpoint1 = getCalcResults().getEndpont()[0];
        Point2D endpoint2 = getCalcResults().getEndpont()[1];

        double x1 = endpoint1.getX();
        double y1 = endpoint1.getY();
        double x2 = endpoint2.getX();
        double y2 = endpoint2.getY();

        return new Line2D.Double(x1, y1, x2, y2);
    }


    /**
     * 回転後の位置を求めます。
     * @return 回転後の位置を表すLatLon
     */
    protected final LatLon calcRotatedPosition(double centerAngle, LatLon centerPos, LatLon position) {

        // The offset from the center is rotated and then added back to the center.
        double diffLon = position.getLon() - centerPos.getLon();
        double diffLat = position.getLat() - centerPos.getLat();

        //回転後の位置を求める 
        double angle = -Math.toRadians(centerAngle);
        // Standard 2D rotation by the negated angle, so a positive centerAngle turns clockwise in
        // the lon/lat plane: with centerAngle 90 and offset (1, 0), the result is (0, -1), moving
        // the point from east of the center to south of it.
        double x3 = diffLon * Math.cos(angle) - diffLat * Math.sin(angle);
        double y3 = diffLon * Math.sin(angle) + diffLat * Math.cos(angle);
        double resLon = centerPos.getLon() + x3;
        double resLat = centerPos.getLat() + y3;

        return new LatLon(resLon, resLat);
    }

    /**
     * LatLonXYConverterを返します。
     * @return LatLonXYConverterを返します。
     */
    public final LatLonXYConverter getConverter() {
        return _converter;
    }

    /**
     * 経度。緯度のXY座標上の比率を算出します。
     * @return 経度1度に対する緯度１度の比（緯度30度での値）
     */
    protected final double latlonRatioOnXYCoordinate() {
        // Cosine of the standard latitude constant, the factor by which a longitude degree is
        // shorter than a latitude degree at that latitude.
        return Math.cos(Math.toRadians(CalcConstants.STANDARD_LATITUDAL_DEGREE));
    }

    /**
     * 線の角度を算出します。
     * @param lineConNorth 角度を求める直線
     * @return 直線の角度
     */
    protected final double calculateAngle(Line2D lineConNorth) {

        // 角度を求める
        double x1 = lineConNorth.getX1();
        double y1 = lineConNorth.getY1();
        double x2 = lineConNorth.getX2();
        double y2 = lineConNorth.getY2();

        // 右側の端点を基準にする
        double centerX, centerY;

        // The endpoint with the larger x is used; on a tie the second endpoint is used.
        if (x1 > x2) {
            centerX = x1;
            centerY = y1;
        } else {
            centerX = x2;
            centerY = y2;
        }

        // Vector from the line's midpoint to that endpoint, so its x is never negative; for
        // (0,0)–(10,4) the endpoint is (10,4), the midpoint is (5,2), and (5,2) goes to
        // MathUtil.angle.
        double midX = centerX - ((x1 + x2) / 2);
        double midY = centerY - ((y1 + y2) / 2);

        //角度を求めて返す
        return MathUtil.angle(midX, midY);
    }

    /**
     * Angle cases
     */
    enum AngleCase {
        /**
         * Angle cases
         */
        RIGHT_UP,
        /**
         * Angle cases
         */
        RIGHT_DOWN,
    /**
     * Angle cases
     */
    RIGHT_DOWN2
    }
}
