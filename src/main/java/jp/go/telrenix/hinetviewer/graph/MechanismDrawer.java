/*
 * Renders a focal mechanism as a projected circle with Java2D, plus a text-and-key panel beside
 * it. A caller first passes a solution to create, which stores the solution record and builds the
 * tension zone from the T and P axis orientations. draw then paints the circle, tick marks, that
 * zone and the axis points. getInfoRect sizes the key panel and drawInfo fills it. The option
 * setters write colors, fonts, mark styles and on/off flags into fields that both drawing paths
 * read, so changes take effect on the next draw.
 */
package jp.go.telrenix.hinetviewer.graph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;

import jp.go.telrenix.hinetviewer.calc.mecanism.MechanismSolution;

/**
 * mechanism描画クラス
 */
public class MechanismDrawer {

  //描画、使用可否オプション
  /** メカニズム解の描画 */
  public static final int DRAW_MECHA_POINT = 1001;
  /** 断層面の描画 */
  public static final int DRAW_FAULT_PLANE = 1002;
  /** Up極性観測点の描画 */
  public static final int DRAW_UP_STATION = 1003;
  /** Down極性観測点の描画 */
  public static final int DRAW_DN_STATION = 1004;
  /** 極性不一致観測点の描画 */
  public static final int DRAW_ERR_STATION = 1005;
  /** 極性読み取りなし観測点の描画 */
  public static final int DRAW_UNKNOWN_STATION = 1006;
  /** 点観測点記号の描画 */
  public static final int DRAW_STATION_CODE = 1007;
  /** 点観測点名の描画 */
  public static final int DRAW_STATION_NAME = 1008;
  /** 解析に使われた観測点のみ描画 */
  public static final int DRAW_ONLY_CALC_STATION = 1009;
  /** P軸(小)の描画フラグ */
  public static final int DRAW_P_POINT = 2001;
  /** T軸(大)の描画フラグ */
  public static final int DRAW_T_POINT = 2002;
  /** Y軸の描画フラグ */
  public static final int DRAW_Y_POINT = 2003;
  /** N軸(中立)の描画フラグ */
  public static final int DRAW_N_POINT = 2004;
  /** X軸の描画フラグ */
  public static final int DRAW_X_POINT = 2005;
  /** background color */
  public static final int BK_COLOR = 2006;
  /** Up極性断層ゾーンの色 */
  public static final int TZONE_COLOR = 2007;
  /** Down極性断層ゾーンの色 */
  public static final int PZONE_COLOR = 2008;
  /** 枠線の色 */
  public static final int OUTLINE_COLOR = 2009;
  /** DownマークのForegroundの色 */
  public static final int DN_STATION_MARK_COLOR = 2010;
  /** UpマークのForegroundの色 */
  public static final int UP_STATION_MARK_COLOR = 2011;
  /** 極性不正マークのForegroundの色 */
  public static final int ERR_STATION_MARK_COLOR = 2012;
  /** 読み取りなしマークのForegroundの色 */
  public static final int UNKNOWN_STATION_MARK_COLOR = 2013;
  /** Pマークのの色 */
  public static final int P_MARK_COLOR = 2014;
  /** Tマークのの色 */
  public static final int T_MARK_COLOR = 2015;
  /** Nマークのの色 */
  public static final int N_MARK_COLOR = 2016;
  /** Xマークのの色 */
  public static final int X_MARK_COLOR = 2017;
  /** Yマークのの色 */
  public static final int Y_MARK_COLOR = 2018;
  /** DownマークのForegroundのPaintStyle(枠線のみ、塗りつぶし、塗りつぶしと枠線) */
  public static final int DN_STATION_MARK_TYPE = 2019;
  /** UpマークのForegroundのPaintStyle */
  public static final int UP_STATION_MARK_TYPE = 2020;
  /** 極性不正マークのForegroundのPaintStyle */
  public static final int ERR_STATION_MARK_TYPE = 2021;
  /** 読み取りなしマークのForegroundのPaintStyle */
  public static final int UNKNOWN_STATION_MARK_TYPE = 2022;
  /** Pマークのの形 */
  public static final int P_MARK_TYPE = 2023;
  /** Tマークのの形 */
  public static final int T_MARK_TYPE = 2024;
  /** Nマークのの形 */
  public static final int N_MARK_TYPE = 2025;
  /** Xマークのの形 */
  public static final int X_MARK_TYPE = 2026;
  /** Yマークのの形 */
  public static final int Y_MARK_TYPE = 2027;
  /** mark label font */
  public static final int MARK_LABEL_FONT = 2029;
  /** notation label font */
  public static final int NOTATION_FONT = 2028;
  /** 凡例領域の枠線の描画 */
  public static final int DRAW_INFO_RECT = 2030;
  /** 解情報と凡例の領域の背景色 */
  public static final int INFO_BK_COLOR = 2032;
  /** Label, notation color */
  public static final int NOTATION_COLOR = 2031;
  /** 凡例のマークのサイズ */
  public static final int KEY_MARK_SIZE = 2033;

  //PointMarkのタイプ
  /** 円の縁のみ */
  public static final int MARK_TYPE_CIRCLE = 0;
  /** 塗りつぶし */
  public static final int MARK_TYPE_FILL = 1;
  /** 塗りつぶしと黒の縁取り */
  public static final int MARK_TYPE_FILLCIRCLE = 2;

  /** 180.0(degree) */
  private static final double DEG180 = 180.;
  /** 360.0(degree) */
  private static final double DEG360 = 360.0;
  /** 90.0(degree) */
  private static final double DEG90 = 90.0;
  /** fault planeのためのfaultゾーンを除いた極性表示円の半径に対する目盛の比 */
  private static final double TICMARK_RATE_TO_RADIUS = 0.03;
  /** 横マージンの font size に対する比率 */
  private static final double MARGIN_BY_RATIO_TO_FONT = 0.7;
  /** notationの矩形の一辺の大きさ */
  private static final int NOTATION_RECT_SIZE = 16;
  /** 読値consistency表示部分の上マージン */
  private static final int TOP_MARGIN = 10;
  /** 読値consistency表示部分の下マージン */
  private static final int BOTTOM_MARGIN = 10;
  /** 横マージン左のデフォルト値 */
  private static final int DEFAULT_LEFT_MARGIN = 10;
  /** 横マージン右のデフォルト値 */
  private static final int DEFAULT_RIGHT_MARGIN = 10;
  /** notationの行間スペースに関する行の高さに対する比率 */
  private static final double LINE_SPACE_RATIO = 0.5;
  /** 凡例欄のテキスト、凡例の行数をあらわす */
  private static final int NUM_OF_NOTATION_STATEMENT = 13;
  /** poiontマークの位置をXの位置からずらす */
  private static final int SHIFT_X_TO_POINT_MARK = 10;
  /** point mark のデフォルトサイズ */
  private static final int DEFAULT_MARK_SIZE_8 = 8;


  /** 横マージン左 */
  private int _leftMargin = DEFAULT_LEFT_MARGIN;
  /** 横マージン右 */
  private int _rightMargin = DEFAULT_RIGHT_MARGIN;
  //--------------------------------------------------------
  // 描画オプション
  //--------------------------------------------------------
  /** mechaが保持する情報をもとに描画されている。 */
  private boolean _drawPPoint = true;
  /** mechaが保持する情報をもとに描画されている。 */
  private boolean _drawTPoint = true;
  /** mechaが保持する情報をもとに描画されている。 */
  private boolean _drawXPoint = true;
  /** mechaが保持する情報をもとに描画されている。 */
  private boolean _drawYPoint = true;
  /** mechaが保持する情報をもとに描画されている。 */
  private boolean _drawNPoint = true;
  //---------------------------------------------------------
  // 色情報オプション
  //---------------------------------------------------------
  /** 背景色 */
  private Color _bkColor;
  /** 発震機構解が保持する、tension領域色。 */
  private Color _tZoneColor;
  /** 発震機構解が保持する、pressure領域色。 */
  private Color _pZoneColor;
  /** 発震機構解が保持する、領域境界、領域外縁色 */
  private Color _outlineColor;
  /** Down極性点記号FG色 */
  private Color _dnMarkColor;
  /** Up極性点記号FG色 */
  private Color _upMarkColor;
  /** P軸記号色 */
  private Color _pMarkColor;
  /** T軸記号色 */
  private Color _tMarkColor;
  /** 中立軸記号色 */
  private Color _nMarkColor;
  /** X軸記号色 */
  private Color _xMarkColor;
  /** Y軸記号色 */
  private Color _yMarkColor;
  /** 極性不一致表示色 */
  private Color _errMarkColor;
  /** 読採りなしマーク色 */
  private Color _unknownMarkColor;
  /** 凡例領域色 */
  private Color _infoBkColor;
  /** Notation Font Color */
  private Color _notationColor;
  //---------------------------------------------------------
  // Foreground Paint Style オプション
  //---------------------------------------------------------
  /** Down極性点記号FG */
  private int _dnMarkType = MARK_TYPE_FILLCIRCLE;
  /** Up極性点記号FG */
  private int _upMarkType = MARK_TYPE_FILLCIRCLE;
  /** 極性不一致表示 */
  private int _errMarkType = MARK_TYPE_FILLCIRCLE;
  /** 読み取りなしマーク */
  private int _unknownMarkType = MARK_TYPE_FILLCIRCLE;
  /** P軸記号 */
  private int _pMarkType = MARK_TYPE_FILLCIRCLE;
  /** T軸記号 */
  private int _tMarkType = MARK_TYPE_FILLCIRCLE;
  /** B軸記号 */
  private int _bMarkType = MARK_TYPE_FILLCIRCLE;
  /** X軸記号 */
  private int _xMarkType = MARK_TYPE_FILLCIRCLE;
  /** Y軸記号 */
  private int _yMarkType = MARK_TYPE_FILLCIRCLE;

  /** mark size */
  private int _markSize = DEFAULT_MARK_SIZE_8;

  //---------------------------------------------------------
  // フォントオプション
  //---------------------------------------------------------
  /** 軸等を含めた図記号のフォント */
  private Font _labelFont;
  /** Notationの引数フォント */
  private Font _notationFont;
  //---------------------------------------------------------
  // 補助オプション
  //---------------------------------------------------------
  /** 発震機構解の軸を描画するか否か */
  private boolean _drawMechaPoint = true;
  /** faultゾーンを表示するか否か */
  private boolean _drawFaultPlane = true;
  /** 極性不正表示 */
  private boolean _drawErrStation = true;
  /** 極性読み取りなし表示 */
  private boolean _drawUnknownStation = true;
  /** 観測点コード表示 */
  private boolean _drawStationCode = true;

  /** 凡例領域の表示 */
  private boolean _drawInfoRect = false;
  //---------------------------------------------------------
  // private members
  //---------------------------------------------------------
  /** tension領域 */
  private MechanismTensionalZone _tZoneArea = new MechanismTensionalZone();
  /** 発震機構解情報 */
  private MechanismSolutionInfo _mechaSol;
  /** 総観測点数 */
  private int _nTotalStations;
  /** 有効な極性読み取り数 */
  private int _nPolarityStations;

  //---------------------------------------------------------
  // public methods
  //---------------------------------------------------------
  /**
   * Constructor 描画オプションの初期値を設定する。
   * 
   */
  public MechanismDrawer() {

    // Default colors: white background and key panel, a khaki tension zone, a light gray pressure
    // zone, and black outline and text.
    _bkColor = new Color(1.0f, 1.0f, 1.0f);
    _infoBkColor = new Color(1.0f, 1.0f, 1.0f);
    _tZoneColor = new Color(0.8f, 0.8f, 0.5f);
    _outlineColor = new Color(0.0f, 0.0f, 0.0f);
    _pZoneColor = new Color(0.9f, 0.9f, 0.9f);
    _notationColor = new Color(0.0f, 0.0f, 0.0f);

    // Station and axis mark colors carry alpha 0.5, so a mark drawn over the zones or over another
    // mark lets what is beneath show through.
    _dnMarkColor = new Color(0.9f, 0.9f, 0.9f, 0.5f);
    _upMarkColor = new Color(0, 0, 0, 0.5f);

    _pMarkColor = new Color(1, 0, 0, 0.5f);
    _tMarkColor = new Color(0, 1, 0, 0.5f);
    _nMarkColor = new Color(0, 1, 1, 0.5f);
    _xMarkColor = new Color(0, 0, 1, 0.5f);
    _yMarkColor = new Color(1, 0, 1, 0.5f);
    _errMarkColor = new Color(1, 0.5f, 0.5f, 0.5f);
    _unknownMarkColor = new Color(0.6f, 0.6f, 0.6f, 0.5f);

    // Font sizes also drive layout. The label font's size sets the vertical offset of the axis
    // letters, and the notation font sets the line pitch and panel width. The margins stay at
    // their 10-pixel defaults until NOTATION_FONT is set through setOption.
    _labelFont = new Font("Dialog", Font.PLAIN, 12);
    _notationFont = new Font("Dialog", Font.PLAIN, 16);
  }

  /**
   * 種々のオプション設定
   * 
   * @param option 設定フラグ
   * @param value 設定値。オブジェクト。
   */
  public final void setOption(int option, Object value) {
    // Each key casts value to its field's type, so a value of the wrong class throws
    // ClassCastException. Keys not listed, including the mark type keys, fall to default and
    // change nothing.
    switch (option) {
      case BK_COLOR :
        this._bkColor = (Color) value;
        break;
      case TZONE_COLOR :
        this._tZoneColor = (Color) value;
        break;
      case PZONE_COLOR :
        this._pZoneColor = (Color) value;
        break;
      case DN_STATION_MARK_COLOR :
        this._dnMarkColor = (Color) value;
        break;
      case UP_STATION_MARK_COLOR :
        this._upMarkColor = (Color) value;
        break;
      case ERR_STATION_MARK_COLOR :
        this._errMarkColor = (Color) value;
        break;
      case UNKNOWN_STATION_MARK_COLOR :
        this._unknownMarkColor = (Color) value;
        break;
      case OUTLINE_COLOR :
        this._outlineColor = (Color) value;
        break;
      case P_MARK_COLOR:
        this._pMarkColor = (Color) value;
        break;
      case T_MARK_COLOR:
        this._tMarkColor = (Color) value;
        break;
      case N_MARK_COLOR:
        this._nMarkColor = (Color) value;
        break;
      case X_MARK_COLOR:
        this._xMarkColor = (Color) value;
        break;
      case Y_MARK_COLOR:
        this._yMarkColor = (Color) value;
        break;
      case MARK_LABEL_FONT:
        this._labelFont = (Font) value;
        break;
      case NOTATION_FONT:
        //横マージンはnotationフォントのサイズに合わせる
        this._notationFont = (Font) value;
        // Margins scale with the new font: size 16 × 0.7 = 11.2, truncated to 11 pixels on each
        // side, which also changes the width getInfoRect returns.
        _leftMargin = (int) (_notationFont.getSize() * MARGIN_BY_RATIO_TO_FONT);
        _rightMargin = _leftMargin;
        break;

      case NOTATION_COLOR:
        this._notationColor = (Color) value;
        break;
      case INFO_BK_COLOR:
        this._infoBkColor = (Color) value;
        break;
      case KEY_MARK_SIZE:
        // Expects an Integer; a null value throws NullPointerException on unboxing. The size is
        // the full diameter that drawPointMark uses for both the axis marks and the key marks.
        this._markSize = ((Integer) value).intValue();
        break;
      default :
        break;
    }
  }

  /**
   * 描画項目指定フラグのセット
   * 
   * @param option オプションフラグ
   * @param flag 設定値
   */
  public final void setFlagOption(int option, boolean flag) {
    // Only the flags listed here are stored; other keys such as DRAW_UP_STATION or
    // DRAW_STATION_NAME reach the default branch and are ignored.
    switch (option) {
      case DRAW_MECHA_POINT :
        this._drawMechaPoint = flag;
        break;
      case DRAW_FAULT_PLANE :
        this._drawFaultPlane = flag;
        break;
      case DRAW_ERR_STATION :
        this._drawErrStation = flag;
        break;
      case DRAW_UNKNOWN_STATION :
        this._drawUnknownStation = flag;
        break;
      case DRAW_P_POINT :
        this._drawPPoint = flag;
        break;
      case DRAW_T_POINT :
        this._drawTPoint = flag;
        break;
      case DRAW_N_POINT :
        this._drawNPoint = flag;
        break;
      case DRAW_X_POINT :
        this._drawXPoint = flag;
        break;
      case DRAW_Y_POINT :
        this._drawYPoint = flag;
        break;
      case DRAW_STATION_CODE :
        this._drawStationCode = flag;
        break;
      case DRAW_INFO_RECT:
        this._drawInfoRect = flag;
        break;
      default :
        break;
    }
  }

  /**
   * 設定済みの描画項目指定フラグの確認
   * 
   * @param option オプションフラグ
   * @return boolean
   */
  public final boolean getFlagOption(int option) {
    // Keys with no case return false.
    boolean retval = false;
    switch (option) {
      case DRAW_MECHA_POINT :
        retval = this._drawMechaPoint;
        break;
      case DRAW_FAULT_PLANE :
        retval = this._drawFaultPlane;
        break;
      case DRAW_ERR_STATION :
        retval = this._drawErrStation;
        break;
      case DRAW_UNKNOWN_STATION :
        retval = this._drawUnknownStation;
        break;
      case DRAW_UP_STATION :
        // DRAW_UP_STATION reports the same field that DRAW_MECHA_POINT sets.
        retval = this._drawMechaPoint;
        break;
      case DRAW_P_POINT :
        retval = this._drawPPoint;
        break;
      case DRAW_T_POINT :
        retval = this._drawTPoint;
        break;
      case DRAW_N_POINT :
        retval = this._drawNPoint;
        break;
      case DRAW_X_POINT :
        retval = this._drawXPoint;
        break;
      case DRAW_Y_POINT :
        retval = this._drawYPoint;
        break;
      case DRAW_STATION_CODE :
        retval = this._drawStationCode;
        break;
      case DRAW_INFO_RECT:
        retval = this._drawInfoRect;
      default :
        break;
    }
    return retval;
  }

  //---------------------------------------------------------
  // 発震機構解の描画設定に必要な情報
  //---------------------------------------------------------
  /**
   * 発震機構解
   * 
   * @param mechaSol  the MechanismSolution
   * @return int   作成結果
   */
  public final int create(MechanismSolution mechaSol) {
    // Only the P and T axes are copied, with getDip taken as the plunge. Everything drawn later
    // (the other axes, strike, slip, dip and score) is read back through the MechanismSolutionInfo
    // getters.
    MechanismSolutionInfo creator = new MechanismSolutionInfo();
    creator.setAzimuthOfPAxis(mechaSol.getP().getAzimuth());
    creator.setPlungeOfPAxis(mechaSol.getP().getDip());
    creator.setAzimuthOfTAxis(mechaSol.getT().getAzimuth());
    creator.setPlungeOfTAxis(mechaSol.getT().getDip());
    return create(creator);
  }

  /**
   * 発震機構解情報から描画に必要な情報を作成する。
   * 
   * @param mechaSol  the MechanismSolutionInfo
   * @return int   作成結果(解情報がnullのときは0)
   */
  public final int create(MechanismSolutionInfo mechaSol) {
    // The record is stored before the null test, so passing null clears it: drawMechaPoint then
    // draws nothing, and drawInfo shows "-" for the score and the inconsistency count. The tension
    // zone is rebuilt only for a non-null record, so a null call leaves the zone an earlier call
    // built, and draw still paints it while the fault plane flag is on.
    _mechaSol = mechaSol;
    int result = 0;
    if (mechaSol != null) {
      // The T axis goes first, then P, each as azimuth and plunge; the zone's return value is
      // passed through unchanged.
      result = _tZoneArea.create(
        mechaSol.getAzimuthOfTAxis(),
        mechaSol.getPlungeOfTAxis(),
        mechaSol.getAzimuthOfPAxis(),
        mechaSol.getPlungeOfPAxis());
    }
    return result;
  }

  /**
   * 球の座標を算出<br>
   * 走向、傾斜を図上の座標情報に変換
   * 
   * @param centerX centerX
   * @param centerY centerY
   * @param radius radius
   * @param strike strike
   * @param dip dip
   * @return int 球上の座標点
   */
  private static int[] getSpherePoint(int centerX, int centerY, int radius, double strike, double dip) {
    // Projects a direction onto the circle. The distance from the center is radius × sqrt(1 −
    // cos(dip)), so dip 0 lands on the center and dip 90 on the rim; strike is measured clockwise
    // from the top. With radius 100 and dip 60, cos is 0.5 and sqrt(0.5) ≈ 0.707, giving 70 pixels
    // after the int cast. Strike 90 places the point 70 pixels right of the center; strike 0
    // places it 70 pixels up.
    int[] out = new int[2];
    final double torad = (Math.PI / (DEG360 / 2));
    out[0] = -1;

    double Vs;
    double Vx;

    // dipが90度を超える場合は反対方向へ折り返す
    if (dip > DEG90) {
      // Dip 120 becomes dip 60 at strike + 180, so a direction pointing past the horizontal is
      // drawn as its opposite, within the rim.
      dip = DEG180 - dip;
      strike += DEG180;
    }

    Vs = Math.sqrt(1 - Math.cos(dip * torad));
    Vx = Vs * Math.cos(strike * torad);

    // y is negated because screen y grows downward: at strike 0, Vx equals Vs and the point moves
    // up. The int casts truncate toward zero, so a result can differ by a pixel from
    // getSpherePoint3d.
    out[0] = (int) (radius * (Vs * Math.sin(strike * torad))) + centerX;
    out[1] = (int) (radius * -Vx) + centerY;

    return out;
  }

  /**
   * 球の座標を算出<br>
   * 
   * <pre>
   * 浮動小数点数形式で座標を返す
   * </pre>
   * 
   * @param centerX centerX
   * @param centerY centerY
   * @param radius radius
   * @param strike strike
   * @param dip dip
   * @return double
   */
  private static double[] getSpherePoint3d(int centerX, int centerY, double radius, double strike, double dip) {
    // Same projection as getSpherePoint, but with a double radius and no truncation, for callers
    // that need subpixel positions.
    double[] out = new double[2];
    final double torad = (Math.PI / (DEG360 / 2));
    out[0] = -1;

    double Vs;
    double Vx;

    // dipが90度を超える場合は反対方向へ折り返す
    if (dip > DEG90) {
      dip = DEG180 - dip;
      strike += DEG180;
    }

    Vs = Math.sqrt(1 - Math.cos(dip * torad));
    Vx = Vs * Math.cos(strike * torad);

    out[0] = radius * (Vs * Math.sin(strike * torad)) + centerX;
    out[1] = radius * -Vx + centerY;

    return out;
  }

  /**
   * Returns offsets from a center at 0,0; the caller adds its own center.
   */
  public static int[] getSpherePoint(int radius, double strike, double dip) {
    return getSpherePoint(0, 0, radius, strike, dip);
  }

  public static double[] getSpherePoint3d(double radius, double strike, double dip) {
    return getSpherePoint3d(0, 0, radius, strike, dip);
  }

  /**
   * 
   * 点マーク描画
   * 
   * @param g  graphic
   * @param center  中心
   * @param size  大きさ
   * @param type マークの種類
   * @param col 色
   */
  private void drawPointMark(Graphics2D g, int[] center, int size, int type, Color col) {

    // The size is the full width and height of the mark. Size 8 spans
    // center-4 to center+4; with integer halving, size 9 spans center-4 to center+5.
    final int cx0 = center[0] - (size / 2);
    final int cy0 = center[1] - (size / 2);
    // The cases match MARK_TYPE_CIRCLE, MARK_TYPE_FILL and MARK_TYPE_FILLCIRCLE; any other value
    // draws nothing. The graphics color stays at the last color set here, and later text drawn
    // without its own setColor uses it.
    switch (type) {
      // drawの種類。0：縁のみ、1：塗りつぶし、2：塗りつぶしと縁取り
      case MARK_TYPE_CIRCLE :
        g.setColor(col);
        g.drawArc(cx0, cy0, size, size, 0, (int) DEG360);
        break;
      case MARK_TYPE_FILL :
        g.setColor(col);
        g.fillArc(cx0, cy0, size, size, 0, (int) DEG360);
        break;
      case MARK_TYPE_FILLCIRCLE :
        g.setColor(col);
        g.fillArc(cx0, cy0, size, size, 0, (int) DEG360);
        // In this style the outline is black whatever col is; the configured outline color is not
        // used.
        g.setColor(Color.BLACK);
        g.drawArc(cx0, cy0, size, size, 0, (int) DEG360);
        break;
      default :
        break;
    }
  }

  /**
   * 発震機構極描画
   * 
   * @param g Graphic
   * @param cx0 cx0
   * @param cy0 cy0
   * @param radius radius
   */
  private void drawMechaPoint(Graphics2D g, int cx0, int cy0, int radius) {
    // create must have stored a record first; without one, no axis is drawn.
    if (_mechaSol == null) {
      return;
    }

    // Moving each letter's baseline down by half the label font size puts the letter roughly level
    // with its mark, and an x offset of one full mark size places it to the right. With font size
    // 12 and mark size 8, a mark at 200,150 gets its letter at 208,156.
    int labelY = _labelFont.getSize() / 2;

    int[] mark;

    g.setFont(_labelFont);

    if (_drawPPoint) {
      mark = getSpherePoint(cx0, cy0, radius, _mechaSol.getAzimuthOfPAxis(), _mechaSol.getPlungeOfPAxis());
      drawPointMark(g, mark, _markSize, _pMarkType, _pMarkColor);
      // No color is set before the letter, so it takes the last color drawPointMark set: black for
      // the filled-and-outlined style, the mark color for the other two styles.
      g.drawString("P", mark[0] + _markSize, mark[1] + labelY);
    }

    if (_drawTPoint) {
      mark = getSpherePoint(cx0, cy0, radius, _mechaSol.getAzimuthOfTAxis(), _mechaSol.getPlungeOfTAxis());
      drawPointMark(g, mark, _markSize, _tMarkType, _tMarkColor);
      g.drawString("T", mark[0] + _markSize, mark[1] + labelY);
    }

    if (_drawNPoint) {
      // The N mark uses the B axis orientation and the B mark type, drawn in the N color.
      mark = getSpherePoint(cx0, cy0, radius, _mechaSol.getAzimuthOfBAxis(), _mechaSol.getPlungeOfBAxis());
      drawPointMark(g, mark, _markSize, _bMarkType, _nMarkColor);
      g.drawString("N", mark[0] + _markSize, mark[1] + labelY);
    }

    if (_drawXPoint) {
      mark = getSpherePoint(cx0, cy0, radius, _mechaSol.getAzimuthOfXAxis(), _mechaSol.getPlungeOfXAxis());
      drawPointMark(g, mark, _markSize, _xMarkType, _xMarkColor);
      g.drawString("X", mark[0] + _markSize, mark[1] + labelY);
    }

    if (_drawYPoint) {
      mark = getSpherePoint(cx0, cy0, radius, _mechaSol.getAzimuthOfYAxis(), _mechaSol.getPlungeOfYAxis());
      drawPointMark(g, mark, _markSize, _yMarkType, _yMarkColor);
      g.drawString("Y", mark[0] + _markSize, mark[1] + labelY);
    }
  }

  /**
   * 発震機構解の描画。
   * 
   * @param g graphic
   * @param centerX 大円中心点x座標
   * @param centerY 大円中心点y座標
   * @param radius 発震機構の円の半径
   */
  public final void draw(Graphics g, int centerX, int centerY, int radius) {

    // Everything below uses the radius reduced by one pixel, so the circle's bounding box is 2 ×
    // (radius − 1) wide, centered on centerX, centerY.
    radius = radius - 1;
    //-----------------------------------------------
    // 円の枠、外縁、半径
    //-----------------------------------------------
    Arc2D.Double easCircle;

    // Requires a Graphics2D. The rendering hints set here stay on the caller's graphics after draw
    // returns.
    Graphics2D g2 = (Graphics2D) g;
    g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

    g2.setColor(_bkColor);
    // A full 360-degree CHORD arc makes a complete disk, which is used for both the fill and the
    // outline.
    easCircle = new Arc2D.Double(centerX - radius, centerY - radius, 2 * radius, 2 * radius, 0, (int) DEG360, Arc2D.CHORD);
    //--------------------------------
    // pressure領域描画
    //--------------------------------
    g2.setColor(_pZoneColor);
    // The whole disk is painted in the pressure color first and the tension zone is painted over
    // it later, so the order of these steps decides which color shows.
    g2.fill(easCircle);

    //----------------
    // 枠線の共通色
    //----------------
    g2.setColor(_outlineColor);
    g2.draw(easCircle);

    // Tick length is 3% of the radius, rounded: radius 100 gives rint(2.97) = 3, and radius 15
    // gives rint(0.42) = 0, which the next check raises to 1.
    int tlen = (int) Math.rint(radius * TICMARK_RATE_TO_RADIUS);
    //--------------------------------
    // 目盛描画
    //--------------------------------
    // 目盛の長さは最低1
    if (tlen == 0) {
      tlen = 1;
    }

    // Four ticks point outward from the rim at top, bottom, left and right, marking strikes 0,
    // 180, 270 and 90 of the projection.
    g2.drawLine(centerX, centerY - radius, centerX, centerY - radius - tlen);
    g2.drawLine(centerX, centerY + radius, centerX, centerY + radius + tlen);
    g2.drawLine(centerX - radius, centerY, centerX - radius - tlen, centerY);
    g2.drawLine(centerX + radius, centerY, centerX + radius + tlen, centerY);

    //------------------------------------------------
    // faultゾーン描画
    //------------------------------------------------
    if (_drawFaultPlane) {
      // The zone object is drawn with the reduced radius and with colors from this class, covering
      // the pressure fill where tension applies. It reuses whatever create last built.
      this._tZoneArea.draw(g2, centerX, centerY, radius, _tZoneColor, _outlineColor);
    }

    //-----------------------------------------------------------------------------------------
    // 点描画
    //-----------------------------------------------------------------------------------------

    if (_drawMechaPoint) {
      // Axis marks are drawn last so they stay visible on top of both zones.
      this.drawMechaPoint(g2, centerX, centerY, radius);
    }
  }

  /**
   * 凡例表示矩形の確認
   * 
   * @param g graphic
   * @return 凡例表示矩形
   */
  public final Rectangle getInfoRect(Graphics g) {

    // The width comes from this sample line measured in the notation font; a count longer than
    // four digits is wider than the measured text.
    String initPtsStringSample = "収録観測点数" + "__" + "9999"; //9999が最大点数
    FontMetrics __infoMetrics = g.getFontMetrics(_notationFont);

    Rectangle infoRect = new Rectangle();
    infoRect.x = 0;
    infoRect.y = 0;
    // With the default 10-pixel margins, the width is the sample's pixel width plus 20; after
    // NOTATION_FONT sets a size-16 font, it is the sample width plus 22.
    infoRect.width = __infoMetrics.stringWidth(initPtsStringSample) + _leftMargin + _rightMargin;
    int numOfLines = NUM_OF_NOTATION_STATEMENT + 1;
    int fontHeight = __infoMetrics.getHeight();
    // The height allows fourteen lines, the thirteen statements and the blank line before the
    // zone keys, each the font height plus half of it. A height of 19 gives 19 + 9 = 28 per line;
    // 14 × 28 = 392, plus 20 for the margins, is 412. The rectangle sits at 0,0 and the caller
    // moves it.
    infoRect.height = numOfLines * (fontHeight + (int) (fontHeight * LINE_SPACE_RATIO))
      + (TOP_MARGIN + BOTTOM_MARGIN);

    return infoRect;
  }

  /**
   * 凡例ドロー。指定された矩形内に解情報と凡例をまとめる <br>
   * <br>
   * 
   * <pre>
   * 収録観測点数
   * 極性読取数
   * スコア
   * 極性不一致数
   * strike, slip, dip
   * Up, Down 領域
   * Up属性, Down属性, 読み取りなし, 極性不一致 のマーク
   * </pre>
   * 
   * @param Dest Graphics
   * @param infoRect 矩形
   */
  public final void drawInfo(Graphics2D Dest, Rectangle infoRect) {
    // 背景を塗りつぶし
    Dest.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Dest.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    // The panel is filled first so the text and keys paint over it. The border is drawn only when
    // DRAW_INFO_RECT is on, and in black rather than the outline color.
    Dest.setColor(_infoBkColor);
    Dest.fill(infoRect);
    Dest.setColor(Color.black);
    if (_drawInfoRect) {
      Dest.draw(infoRect);
    }

    //-----------------------------------------------------------------
    //　文字列描画
    //-----------------------------------------------------------------
    // 備考表示
    Dest.setFont(_notationFont);

    FontMetrics Metrics = Dest.getFontMetrics();
    // The line pitch is the font height plus half of it, truncated; height 22 gives 22 + 11 = 33,
    // the same step getInfoRect uses for sizing.
    int lineH = Metrics.getHeight() + (int) (Metrics.getHeight() * LINE_SPACE_RATIO);
    // Ascent minus descent approximates the height of capital letters above the baseline. Half of
    // it is used to lift keys and marks so their centers sit beside the middle of the text.
    int upperBase = Metrics.getAscent() - Metrics.getDescent();
    int optionSx = infoRect.x + _leftMargin;
    int letterSx;
    // sy is a text baseline. The first baseline sits one font height below the top margin, so the
    // first line's ascent fits under the margin.
    int sy = infoRect.y + TOP_MARGIN + Metrics.getHeight();

    //-----------------------------------------------------------------
    // 凡例表示領域
    //-----------------------------------------------------------------
    // 観測点点数
    Dest.setColor(this._notationColor);
    // The counts are printed from the fields as they stand, and the leading full-width space
    // indents each line within the panel.
    Dest.drawString(
      "　収録観測点数 " + _nTotalStations,
      optionSx,
      sy);
    sy += lineH;

    // 極性読取数
    Dest.drawString(
      "　極性読取数 " + _nPolarityStations,
      optionSx,
      sy);
    sy += lineH;

    //解の信頼度スコア
    if (_mechaSol == null) {
      // Without a solution record the score and inconsistency lines still appear, showing "-", so
      // these four lines always take the same space.
      Dest.drawString(
        "　　　スコア" + " " + "-",
        optionSx,
        sy);
    }
    else {
      Dest.drawString(
        "　　　スコア" + " " + _mechaSol.getScoreOfSolution(),
        optionSx,
        sy);
    }
    sy += (lineH);
    // 極性不一致数
    if (_mechaSol != null) {
      Dest.drawString(
        "　極性不一致数" + " " + _mechaSol.getNumInconsistentPolarities(),
        optionSx,
        sy);
    }
    else {
      Dest.drawString(
        "　極性不一致数" + " " + "-",
        optionSx,
        sy);
    }
    // From here, rows are indented by one key width (16 pixels), and text starts after the key
    // square plus one 'X' width. With a margin of 10 and an 'X' 10 pixels wide, keys start at 26
    // and text at 52.
    optionSx += NOTATION_RECT_SIZE;
    letterSx = optionSx + NOTATION_RECT_SIZE + Metrics.charWidth('X');
    sy += lineH;

    //-----------------------------------------------------------------
    // strike, slip, dip は解情報があるときのみ表示
    //-----------------------------------------------------------------
    //---------------------------------------------------------------------------
    //strike
    //---------------------------------------------------------------------------
    if (_mechaSol != null) {
      // The int casts truncate toward zero, so 45.9 shows as 45 and −0.5 shows as 0.
      int strike = (int) _mechaSol.getStrike1();
      int slip = (int) _mechaSol.getSlip1();
      int dip = (int) _mechaSol.getDip1();
      String strikeStr = new String("strike");
      String slipStr = new String("slip");
      String dipStr = new String("dip");
      // The longest label, "strike", gives 6. Values start at optionSx + 16 + six 'X' widths,
      // which is five 'X' widths right of the label start, since letterSx already adds one. In the
      // example above, 26 + 16 + 60 = 102.
      int maxLength = Math.max(Math.max(strikeStr.length(), slipStr.length()), dipStr.length());

      int display2Letter = optionSx + NOTATION_RECT_SIZE + maxLength * Metrics.charWidth('X');
      Dest.setColor(this._notationColor);
      Dest.drawString(strikeStr, letterSx, sy);
      Dest.drawString(Integer.toString(strike), display2Letter, sy);

      //---------------------------------------------------------------------------
      //slip
      //---------------------------------------------------------------------------
      sy += lineH;
      Dest.setColor(this._notationColor);
      Dest.drawString(slipStr, letterSx, sy);
      Dest.drawString(Integer.toString(slip), display2Letter, sy);
      //-----------------------------------------------------------------
      //dip
      //-----------------------------------------------------------------
      sy += lineH;
      Dest.setColor(this._notationColor);
      Dest.drawString(dipStr, letterSx, sy);
      Dest.drawString(Integer.toString(dip), display2Letter, sy);
    }

    //-----------------------------------------------------------------
    // 凡例は断層ゾーン描画する・しないに関わらず表示される
    //-----------------------------------------------------------------
    sy += lineH;
    // The two steps leave a blank line between the rows above and the zone keys. With no solution
    // record the strike, slip and dip rows are skipped, and the keys move up by three lines.
    sy += lineH;
    Rectangle r1 = new Rectangle();
    //-----------------
    // Up極性領域
    //-----------------
    r1.x = optionSx;
    // Centers the 16-pixel square on sy − upperBase / 2. With upperBase 10, its top sits at sy −
    // 13, so its middle is 5 pixels above the baseline, level with the middle of the text.
    r1.y = sy - (upperBase + NOTATION_RECT_SIZE) / 2;
    r1.width = NOTATION_RECT_SIZE;
    r1.height = NOTATION_RECT_SIZE;
    Dest.setColor(_tZoneColor);
    Dest.fill(r1);
    Dest.setColor(_outlineColor);
    Dest.draw(r1);
    Dest.setColor(this._notationColor);
    Dest.drawString("Up", letterSx, sy);
    sy += lineH;
    // The same rectangle is reused for the Down key one line lower; only its y changes.
    r1.y = sy - (upperBase + NOTATION_RECT_SIZE) / 2;
    //-----------------
    // Down極性領域
    //-----------------
    Dest.setColor(_pZoneColor);
    Dest.fill(r1);
    Dest.setColor(_outlineColor);
    Dest.draw(r1);
    Dest.setColor(this._notationColor);
    Dest.drawString("Down", letterSx, sy);

    int[] mark = new int[2];

    // Point marks move a further 10 pixels right so their centers fall near the middle of the key
    // column. mark holds the center that drawPointMark expects, not a corner.
    optionSx = optionSx + SHIFT_X_TO_POINT_MARK;
    sy += lineH;
    mark[0] = optionSx;
    // Each mark's center sits at the same height relative to its baseline as the zone squares'
    // centers, half the capital height above the baseline.
    mark[1] = sy - (upperBase) / 2;
    drawPointMark(Dest, mark, _markSize, _upMarkType, _upMarkColor);
    Dest.setColor(this._notationColor);
    Dest.drawString("　Up属性", letterSx, sy);

    sy += lineH;
    mark[0] = optionSx;
    mark[1] = sy - (upperBase) / 2;
    drawPointMark(Dest, mark, _markSize, _dnMarkType, _dnMarkColor);
    Dest.setColor(this._notationColor);
    Dest.drawString("　Down属性", letterSx, sy);

    sy += lineH;
    mark[0] = optionSx;
    mark[1] = sy - (upperBase) / 2;
    drawPointMark(Dest, mark, _markSize, _unknownMarkType, _unknownMarkColor);
    Dest.setColor(this._notationColor);
    Dest.drawString("　読み取りなし", letterSx, sy);

    // The inconsistency key row appears only while DRAW_ERR_STATION is on; the Up, Down and
    // no-reading mark rows above are drawn every time.
    if (_drawErrStation) {
      sy += lineH;
      mark[0] = optionSx;
      mark[1] = sy - (upperBase) / 2;
      drawPointMark(Dest, mark, _markSize, _errMarkType, _errMarkColor);
      Dest.setColor(this._notationColor);
      Dest.drawString("　極性不一致", letterSx, sy);
    }

  }
}
