/*
 * Declares the parameters of the per-user settings file and hands them to Config through
 * hirableParameters; loading and value access are inherited. Per-key settings, namely the colormap
 * list, colormap, contour setting and show flag, are named by a pattern with a (.+) part together
 * with "datakey". Hypocenter settings are numbered instead, like internal hypo1 or external hypo2.
 * One constructor loads from a reader, and the other builds an object without reading anything.
 */
package jp.go.telrenix.hinetviewer.config;

import java.io.IOException;

import jp.go.telrenix.hinetviewer.io.TextFileReader;

/**
 * ユーザー設定ファイルを扱うクラス
 *
 * @see Config
 */
public class DataUserConfig extends Config
{
    /** パラメータ */
    public static final StringParameter COLOR_MAP_LIST = new StringParameter("data (.+) colormap list", "datakey", false);

    /** パラメータ */
    public static final StringParameter COLOR_MAP = new StringParameter("data (.+) colormap", "datakey", false);

    /** パラメータ */
    public static final ContourLineParameter CONTOUR_LINE_SETTING = new ContourLineParameter("data (.+) contour setting", "datakey", false);

    /** パラメータ */
    public static final BooleanParameter SHOW = new BooleanParameter("data (.+) show", "datakey", false);

    /** パラメータ */
    public static final Parameter<Boolean> INTERNAL_HYPO_SHOW = new BooleanParameter("internal hypo[1-9]\\d* show", NumberedParamName.HYPO, false);

    /** パラメータ */
    public static final HypoMechanismParameter INTERNAL_HYPO_MECHANISM_SETTING = new HypoMechanismParameter("internal hypo[1-9]\\d* setting", NumberedParamName.HYPO, false);

    /** パラメータ */
    public static final Parameter<String> EXTERNAL_HYPO_FILE = new StringParameter("external hypo[1-9]\\d* file", NumberedParamName.HYPO, false);

    /** パラメータ */
    public static final Parameter<Boolean> EXTERNAL_HYPO_SHOW = new BooleanParameter(
        "external hypo[1-9]\\d* show", NumberedParamName.HYPO, false);

    /** パラメータ */
    public static final Parameter<String> EXTERNAL_HYPO_EQ_TYPE = new StringParameter("external hypo[1-9]\\d* eqType", NumberedParamName.HYPO, false);

    /** パラメータ */
    public static final Parameter<String> EXTERNAL_HYPO_HYPO_TYPE = new StringParameter("external hypo[1-9]\\d* hypoType", NumberedParamName.HYPO, false);

    /** パラメータ */
    public static final HypoMechanismParameter EXTERNAL_HYPO_MECHANISM_SETTING = new HypoMechanismParameter(
        "external hypo[1-9]\\d* setting", NumberedParamName.HYPO, false);

    /**
     * Holds all eleven parameters declared above, and every hirableParameters call returns this
     * same array instance.
     */
    private static final Parameter<?>[] HIRABLEPARAMETERS = new Parameter<?>[] {
        COLOR_MAP_LIST,
        COLOR_MAP,
        CONTOUR_LINE_SETTING,
        SHOW,
        INTERNAL_HYPO_SHOW,
        INTERNAL_HYPO_MECHANISM_SETTING,
        EXTERNAL_HYPO_FILE,
        EXTERNAL_HYPO_SHOW,
        EXTERNAL_HYPO_EQ_TYPE,
        EXTERNAL_HYPO_HYPO_TYPE,
        EXTERNAL_HYPO_MECHANISM_SETTING,
    };

    /**
     * ユーザー設定ファイルをロードし，ユーザー設定オブジェクトを初期化します。
     *
     * @throw IOException 入出力エラーが発生した場合
     */
    public DataUserConfig(TextFileReader reader) throws IOException
    {
        super(reader);
    }

    /**
     * Reads nothing; the starting state is whatever Config's no-argument constructor leaves.
     */
    public DataUserConfig()
    {
    }

    @Override
    public final Parameter<?>[] hirableParameters()
    {
        return HIRABLEPARAMETERS;
    }
}
