/*
 * Declares the settings an application file may hold and passes them to the base class, which
 * reads and checks the file inside its constructor. Each line name is tested as a regular
 * expression against the parameters in this class's array, and the value is stored under the first
 * match. The area parameters are multi-valued, so each one holds five numbered components.
 * areaValue gathers those components into an Area, whose constructor forces them into range.
 */
package jp.go.telrenix.hinetviewer.config;

import java.io.IOException;

import jp.go.telrenix.hinetviewer.io.TextFileReader;

public class ApplicationConfig extends Config {
	public static final Parameter<Boolean> SCIENTIST_VERSION=new BooleanParameter("scientist version",false);
	public static final Parameter<String> DEFAULT_DATA_CONF_FILE=new StringParameter("default data conf file",false);
	/**
	 * The name is itself a regex, so lines such as "extra data2 conf file" and "extra data15 conf
	 * file" all match this one parameter.
	 */
	public static final Parameter<String> EXTRA_DATA_CONF_FILE=new StringParameter("extra data[1-9][0-9]* conf file",NumberedParamName.DATA,false);
	
	public static final Parameter<Double> AROUND_JAPAN=new AreaParameter("around_japan.*");
	public static final Parameter<Double> ZENKOKU=new AreaParameter("zenkoku.*");
	public static final Parameter<Double> HOKKAIDO=new AreaParameter("hokkaido.*");
	public static final Parameter<Double> TOHOKU=new AreaParameter("tohoku.*");
	public static final Parameter<Double> KANTO=new AreaParameter("kanto.*");
	public static final Parameter<Double> CHUBU=new AreaParameter("chubu.*");
	public static final Parameter<Double> KINKI=new AreaParameter("kinki.*");
	public static final Parameter<Double> CHUGOKU_SHIKOKU=new AreaParameter("chugoku_shikoku.*");
	public static final Parameter<Double> KYUSYU=new AreaParameter("kyusyu.*");
	public static final Parameter<Double> OKINAWA=new AreaParameter("okinawa.*");
	
	public static final Parameter<Double> RESULT_MAP_VH_RATIO=new DoubleParameter("result map vh ratio", NumberChecker.Type.RESULT_MAP_RATIO_RANGE,false);
	
	/**
	 * readFrom, checkEmpty and toString all walk this array in order, and the first pattern that
	 * fully matches a line name wins, so the order here matters.
	 */
	private static final Parameter<?>[] HIRABLEPARAMETERS=new Parameter<?>[]{
		SCIENTIST_VERSION,
		DEFAULT_DATA_CONF_FILE,
		EXTRA_DATA_CONF_FILE,
		AROUND_JAPAN,
		ZENKOKU,
		HOKKAIDO,
		TOHOKU,
		KANTO,
		CHUBU,
		KINKI,
		CHUGOKU_SHIKOKU,
		KYUSYU,
		OKINAWA
	};
	
	public ApplicationConfig(TextFileReader reader) throws IOException{
		super(reader);
	}

	@Override
	public final Parameter<?>[] hirableParameters() {
		return HIRABLEPARAMETERS;
	}
	/**
	 * Components 1 to 5 are the indexes AreaParameter.extractParamIndex assigns. A component
	 * missing from the file comes back null, and Area replaces it with its default.
	 */
	public final Area areaValue(Parameter<Double> param){
		return new Area(doubleValue(1, param),
		                doubleValue(2, param),
		                doubleValue(3, param),
		                doubleValue(4, param),
		                doubleValue(5, param)
		                );
	}
}
