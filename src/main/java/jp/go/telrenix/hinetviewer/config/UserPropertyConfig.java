/*
 * Declares each setting that a client or user property file may hold, as a shared static Parameter
 * keyed by its textual name. hirableParameters returns all of them, overriding the Config method
 * of that name. String settings are declared not required, and every other declaration passes the
 * same false flag. Numeric settings attach a NumberChecker.Type that bounds the value, such as map
 * coordinates, angles, depth or zoom. Boolean settings and the pattern-less string settings carry
 * no check. Reading a file is left entirely to Config.
 */
package jp.go.telrenix.hinetviewer.config;

import java.io.IOException;

import jp.go.telrenix.hinetviewer.io.TextFileReader;

/**
 * クライアント・ユーザ定義プロパティ設定ファイルを読み取る。
 *
 */
public class UserPropertyConfig extends Config {

  /*
   * クライアント・ユーザー定義プロパティファイル。
   */
  public final static Parameter<String> DATA_SET = 
    new StringParameter ("data set", false);
  
  /**
   * The four output flags are separate settings, and nothing here links them, so several or none
   * may be enabled.
   */
  public final static Parameter<Boolean> OUTPUT_PNG = 
    new BooleanParameter ("output png", false);

  public final static Parameter<Boolean> OUTPUT_JPEG = 
    new BooleanParameter ("output jpeg", false);
  
  public final static Parameter<Boolean> OUTPUT_SVG = 
    new BooleanParameter ("output svg", false);
    
  public final static Parameter<Boolean> OUTPUT_PS = 
    new BooleanParameter ("output ps", false);
    
  /**
   * No pattern is given, so isAcceptable accepts any text, including an empty one.
   */
  public final static Parameter<String> OUTPUT_DIRECTORY = 
    new StringParameter ("output directory", false);
  
  public final static Parameter<String> PROFILE_TYPE = 
    new StringParameter ("profile type", false);
  
  /**
   * Checked against DEPTH_RANGE, the span 0 to 500.
   */
  public final static Parameter<Double> PROFILE_DEPTH = 
    new DoubleParameter ("profile depth",
      NumberChecker.Type.DEPTH_RANGE, false);
    
  public final static Parameter<Boolean> SHOW_HYPO_MECHANISM_DISTRIBUTION =
    new BooleanParameter ("show hypo/mechanism distribution", false);
    
  public final static Parameter<Double> HYPO_MECHANISM_VIEW_RANGE = 
    new DoubleParameter ("hypo/mechanism view range", NumberChecker.Type.POSITIVE_REAL, false);
  
  public final static Parameter<Boolean> SHOW_AXIS_P =
    new BooleanParameter ("show axis P", false);
  
  public final static Parameter<Boolean> SHOW_AXIS_T = 
    new BooleanParameter ("show axis T", false);
  
  public final static Parameter<Boolean> SHOW_FAULT = 
    new BooleanParameter ("show fault", false);
  
  /**
   * The fault corner and center coordinates carry no NumberChecker.Type, unlike the profile
   * coordinates below, which are limited to the map window.
   */
  public final static Parameter<Double> FAULT_POS1_EAST = 
    new DoubleParameter ("fault pos1 east", false);
  
  public final static Parameter<Double> FAULT_POS1_NORTH = 
    new DoubleParameter ("fault pos1 north", false);
  
  public final static Parameter<Double> FAULT_POS2_EAST = 
    new DoubleParameter ("fault pos2 east", false);
    
  public final static Parameter<Double> FAULT_POS2_NORTH = 
    new DoubleParameter ("fault pos2 north", false);
    
  public final static Parameter<Double> FAULT_CENTER_EAST =
    new DoubleParameter ("fault center east", false);
    
  public final static Parameter<Double> FAULT_CENTER_NORTH =
    new DoubleParameter ("fault center north", false);
    
  public final static Parameter<Double> FAULT_DEPTH1 = 
    new DoubleParameter ("fault depth1", NumberChecker.Type.POSITIVE_REAL, false);
  
  /**
   * Limited by ANGLE_RANGE to the span -90 to 90; FAULT_ANGLE2 uses the same bounds.
   */
  public final static Parameter<Double> FAULT_ANGLE1 = 
    new DoubleParameter ("fault angle1", NumberChecker.Type.ANGLE_RANGE, false);
  
  public final static Parameter<Double> FAULT_WIDTH1 = 
    new DoubleParameter ("fault width1",
      NumberChecker.Type.POSITIVE_REAL, false);
    
  public final static Parameter<Double> FAULT_DEPTH2 = 
    new DoubleParameter ("fault depth2",
      NumberChecker.Type.POSITIVE_REAL, false);

  public final static Parameter<Double> FAULT_ANGLE2 = 
    new DoubleParameter ("fault angle2",
      NumberChecker.Type.ANGLE_RANGE, false);
    
  public final static Parameter<Double> FAULT_WIDTH2 = 
    new DoubleParameter ("fault width2",
      NumberChecker.Type.POSITIVE_REAL, false);
    
  public final static Parameter<Double> FAULT_LENGTH = 
    new DoubleParameter ("fault length",
      NumberChecker.Type.POSITIVE_REAL, false);
    
  /**
   * Unlike the two fault angles, strike has no range type here.
   */
  public final static Parameter<Double> FAULT_STRIKE = 
    new DoubleParameter ("fault strike", false);
  
  /**
   * Free text with no pattern, like the other pattern-less string settings.
   */
  public final static Parameter<String> AREA_SELECTION = 
    new StringParameter ("area selection", false);
  
  /**
   * Profile end points are kept inside the map window: east 120 to 150 through
   * MAP_LONGITUDAL_RANGE, and north 20 to 50 through MAP_LATIITUDAL_RANGE.
   */
  public final static Parameter<Double> PROFILE_POS1_EAST = 
    new DoubleParameter ("profile pos1 east", 
      NumberChecker.Type.MAP_LONGITUDAL_RANGE, false);
    
  public final static Parameter<Double> PROFILE_POS1_NORTH = 
    new DoubleParameter ("profile pos1 north",
      NumberChecker.Type.MAP_LATIITUDAL_RANGE, false);
    
  public final static Parameter<Double> PROFILE_POS2_EAST = 
    new DoubleParameter ("profile pos2 east",
      NumberChecker.Type.MAP_LONGITUDAL_RANGE, false);
    
  public final static Parameter<Double> PROFILE_POS2_NORTH = 
    new DoubleParameter ("profile pos2 north",
      NumberChecker.Type.MAP_LATIITUDAL_RANGE, false);
    
  /**
   * The only integer setting; INTEGER_100_TO_1200 gives it a RangeChecker over 100 to 1200, so 50
   * or 1500 fail the check.
   */
  public final static Parameter<Integer> ZOOM_RATIO =      
    new IntegerParameter ("zoom ratio",
      NumberChecker.Type.INTEGER_100_TO_1200, false);
               
  /**
   * Both move steps use POSITIVE_REAL and have no upper bound.
   */
  public final static Parameter<Double> LONGITUDINAL_MOVE_STEP = 
    new DoubleParameter ("longitudinal move step",
      NumberChecker.Type.POSITIVE_REAL, false);
    
  public final static Parameter<Double> LATITUDINAL_MOVE_STEP = 
    new DoubleParameter ("latitudinal move step",
      NumberChecker.Type.POSITIVE_REAL, false);
      
  /**
   * The map offsets reuse the map-window types, so X is bounded like a longitude (120 to 150) and
   * Y like a latitude (20 to 50).
   */
  public final static Parameter<Double> MAP_OFFSET_X = 
    new DoubleParameter ("map offset X",
      NumberChecker.Type.MAP_LONGITUDAL_RANGE, false);
  
  public final static Parameter<Double> MAP_OFFSET_Y = 
    new DoubleParameter ("map offset Y",
      NumberChecker.Type.MAP_LATIITUDAL_RANGE, false);
  
  /**
   * Bounded by RESULT_MAP_RATIO_RANGE, whose DoubleRange spans 0.3 to 10.
   */
  public final static Parameter<Double> RESULT_MAP_VH_RATIO =
    new DoubleParameter ("result map vh ratio",
      NumberChecker.Type.RESULT_MAP_RATIO_RANGE, false);

  
  ////////////////////////////////////////////////////////////////////////
  
  private final static Parameter<?>[] HIRABLEPARAMETERS = {
    DATA_SET,
    OUTPUT_PNG,
    OUTPUT_JPEG,
    OUTPUT_SVG,
    OUTPUT_PS,
    OUTPUT_DIRECTORY,
    PROFILE_TYPE,
    PROFILE_DEPTH,
    SHOW_HYPO_MECHANISM_DISTRIBUTION,
    HYPO_MECHANISM_VIEW_RANGE,
    SHOW_AXIS_P,
    SHOW_AXIS_T,
    SHOW_FAULT,
    FAULT_POS1_EAST,
    FAULT_POS1_NORTH,
    FAULT_POS2_EAST,
    FAULT_POS2_NORTH,
    FAULT_CENTER_EAST,
    FAULT_CENTER_NORTH,
    FAULT_DEPTH1,
    FAULT_ANGLE1,
    FAULT_WIDTH1,
    FAULT_DEPTH2,
    FAULT_ANGLE2,
    FAULT_WIDTH2,
    FAULT_LENGTH,
    FAULT_STRIKE,
    AREA_SELECTION,
    PROFILE_POS1_EAST,
    PROFILE_POS1_NORTH,
    PROFILE_POS2_EAST,
    PROFILE_POS2_NORTH,
    ZOOM_RATIO,
    LONGITUDINAL_MOVE_STEP,
    LATITUDINAL_MOVE_STEP,
    MAP_OFFSET_X,
    MAP_OFFSET_Y,
    RESULT_MAP_VH_RATIO
  };
  
  /**
   * インスタンスを生成する。
   * クライアント・ユーザ定義設定ファイルを読み取り、プロパティを定義する。
   * 
   * @param reader 読み取り元となるTextFileReader。
   * @exception IOException 読み取り時にエラーが発生した場合。
   */
  public UserPropertyConfig (final TextFileReader reader) throws IOException {
    // The reader goes straight to the Config constructor; any IOException it throws propagates to
    // the caller.
    super (reader);
  }

  
  /**
   * Builds an instance without reading a file; its starting state is whatever Config's no-argument
   * constructor sets.
   */
  public UserPropertyConfig () {
    
  }
    
  
  ////////////////////////////////////////////////////////////////////////

  @Override
  public final Parameter<?>[] hirableParameters () {
    // Returns the shared static array itself, so every instance sees the same list; a new setting
    // must be both declared above and added to HIRABLEPARAMETERS to appear here.
    return HIRABLEPARAMETERS;
  }

} // class UserPropertyConfig
