/*
 * Holds one hypocenter or mechanism data set as listed in the viewer. It carries three
 * classification enums whose lowercase toString tokens double as parse keys for the FromString
 * converters, and helpers that localise two of them through Lang. Each entry stores its parameter
 * index, source file path, display setting and a show flag. The show flag is the only field that
 * can change after construction.
 */
package jp.go.telrenix.hinetviewer;

public class HypoInfo {

	/**
	 * Each toString returns a fixed lowercase token, which getInternalExternalTypeFromString
	 * parses back.
	 */
	public static enum INTERNAL_EXTERNAL_TYPE {
		INTERNAL {

			@Override
			public String toString() {
				return "internal";
			}
		},
		EXTERNAL {

			@Override
			public String toString() {
				return "external";
			}
		},
		UNKNOWN {

			@Override
			public String toString() {
				return "unknown";
			}
		},
	}

	public static enum EQ_TYPE {
		LOW_FREQ_MICRO_MOTION {

			@Override
			public String toString() {
				return "lowFreqMicroMotion";
			}
		},
		SIMILAR_EQ {

			@Override
			public String toString() {
				return "similarEQ";
			}
		},
		MICRO_NATURAL_EQ {

			@Override
			public String toString() {
				return "microNaturalEQ";
			}
		},
		UNKNOWN {

			@Override
			public String toString() {
				return "unknown";
			}
		},
	}

	public static enum HYPO_TYPE {
		HYPO {

			@Override
			public String toString() {
				return "hypo";
			}
		},
		MECHANISM {

			@Override
			public String toString() {
				return "mechanism";
			}
		},
		UNKNOWN {

			@Override
			public String toString() {
				return "unknown";
			}
		},
	}
	
	/**
	 * Matching is exact and case-sensitive, so "Internal" yields UNKNOWN, as does any unmatched
	 * string. A null str throws NullPointerException.
	 */
	public static INTERNAL_EXTERNAL_TYPE getInternalExternalTypeFromString( String str ) {
		if (str.equals(INTERNAL_EXTERNAL_TYPE.INTERNAL.toString())) 
			return  INTERNAL_EXTERNAL_TYPE.INTERNAL;
		if (str.equals(INTERNAL_EXTERNAL_TYPE.EXTERNAL.toString())) 
			return  INTERNAL_EXTERNAL_TYPE.EXTERNAL;
		return INTERNAL_EXTERNAL_TYPE.UNKNOWN;
	}
	
	/**
	 * Same rule as the other parsers: only "lowFreqMicroMotion", "similarEQ" and "microNaturalEQ"
	 * map to specific types; anything else yields UNKNOWN.
	 */
	public static EQ_TYPE getEQTypeFromString( String str ) {
		if (str.equals(EQ_TYPE.LOW_FREQ_MICRO_MOTION.toString())) 
			return  EQ_TYPE.LOW_FREQ_MICRO_MOTION;
		if (str.equals(EQ_TYPE.SIMILAR_EQ.toString())) 
			return  EQ_TYPE.SIMILAR_EQ;
		if (str.equals(EQ_TYPE.MICRO_NATURAL_EQ.toString())) 
			return  EQ_TYPE.MICRO_NATURAL_EQ;
		return EQ_TYPE.UNKNOWN;
	}
	
	/**
	 * "hypo" and "mechanism" map to their types; every other string, including "unknown", yields
	 * UNKNOWN.
	 */
	public static HYPO_TYPE getHypoTypeFromString( String str ) {
		if (str.equals(HYPO_TYPE.HYPO.toString())) 
			return  HYPO_TYPE.HYPO;
		if (str.equals(HYPO_TYPE.MECHANISM.toString())) 
			return  HYPO_TYPE.MECHANISM;
		return HYPO_TYPE.UNKNOWN;
	}
	
	/**
	 * Known types get a localised word from Lang; UNKNOWN falls back to its token "unknown". A
	 * null eqType throws NullPointerException at toString.
	 */
	public static String getEQTypeLocalString( EQ_TYPE eqType ) {
		if (eqType == EQ_TYPE.LOW_FREQ_MICRO_MOTION) {
			return Lang.getString("word.eqType.lowFreqMicroMotion");
		} else if (eqType == EQ_TYPE.SIMILAR_EQ) {
			return Lang.getString("word.eqType.similarEQ");
		} else if (eqType == EQ_TYPE.MICRO_NATURAL_EQ) {
			return Lang.getString("word.eqType.microNaturalEQ");
		} else {
			return eqType.toString();
		}
	}
	
	/**
	 * Same fallback as getEQTypeLocalString: UNKNOWN gives "unknown", and null throws.
	 */
	public static String getHypoTypeLocalString( HYPO_TYPE hypoType ) {
		if (hypoType == HYPO_TYPE.HYPO) {
			return Lang.getString("word.hypoType.hypo");
		} else if (hypoType == HYPO_TYPE.MECHANISM) {
			return Lang.getString("word.hypoType.mechanism");
		} else {
			return hypoType.toString();
		}
	}
	
	private INTERNAL_EXTERNAL_TYPE _internalExternalType; // 表示種別
	
	/**
	 * Fixed at construction and never changed.
	 */
	private int _paramIndex; // データ取得用Index
	
	/**
	 * The only state changed after construction, through setShow.
	 */
	private boolean _isShow; // 表示・非表示の管理Flag
	
	private EQ_TYPE _eqType; // 震源種別
	
	private HYPO_TYPE _hypoType; // 震源/メカニズム
	
	private String _filePath; // 読込元ファイルPath
	
	private HypoMechanismSetting _setting; // 設定
	

	/**
	 * Stores every argument as given, with no null checks; the setting object is shared with the
	 * caller, not copied.
	 */
	public HypoInfo( INTERNAL_EXTERNAL_TYPE internalExternalType, int paramIndex, boolean isShow, EQ_TYPE eqType, HYPO_TYPE hypoType, String path, HypoMechanismSetting setting ) {
		_internalExternalType = internalExternalType;
		_paramIndex = paramIndex;
		_isShow = isShow;
		_eqType = eqType; 
		_hypoType = hypoType;
		_filePath = path;
		_setting = setting;
		
	}

	public final INTERNAL_EXTERNAL_TYPE getInternalExternalType() {
		return _internalExternalType;
	}

	public final int getParamIndex() {
		return _paramIndex;
	}
	
	public final void setShow( boolean isShow ) {
		_isShow = isShow;
	}
	
	public boolean isShow() {
		return _isShow;
	}
	
	public EQ_TYPE getEQType() {
		return _eqType;
	}

	public HYPO_TYPE getHypoType() {
		return _hypoType;
	}

	public String getFilePath() {
		return _filePath;
	}

	public HypoMechanismSetting getSetting() {
		return _setting;
	}
}
