/*
 * Reads the data settings file through Config and adds two things: turning file-valued settings
 * into URLs, and cross-checking entries. A setting becomes a URL either from the classpath or from
 * the file system. checkMutualRelationship rebuilds a map from each data, division and pert key
 * text to the numbered entry that declared it. It then walks the comma-separated main window data
 * order and reports each listed key whose file setting is empty. getKeyParameterOf reads that map,
 * so checkMutualRelationship has to run first.
 */
package jp.go.telrenix.hinetviewer.config;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.go.telrenix.hinetviewer.Lang;
import jp.go.telrenix.hinetviewer.io.TextFileReader;

/**
 * データ設定ファイルを扱うクラス
 *
 * @see Config
 */
public class DataConfig extends Config
{
    public static final Parameter<String> DATA_SET = new StringParameter("data set", true);
    public static final Parameter<String> DATA_FOLDER = new StringParameter("data folder", true);
    public static final Parameter<String> PARAM_FILE = new StringParameter("param file", true);
    public static final Parameter<String> VELOCITY_DISCONTINUITY_MODEL = new StringParameter("velocity discontinuity model", true);
    /**
     * In the numbered names, [1-9]\\d* admits data1, data2, data12 and so on, but not data0 or
     * data01.
     */
    public static final Parameter<String> DATA_KEY= new StringParameter("data[1-9]\\d* key", NumberedParamName.DATA, false);
    public static final Parameter<String> DATA_FILE = new StringParameter("data[1-9]\\d* file", NumberedParamName.DATA, false);
    public static final Parameter<String> DATA_RESOLUTION_FILE = new StringParameter("data[1-9]\\d* resolution file", NumberedParamName.DATA, false);
    public static final Parameter<String> DATA_RESULT_LABEL = new StringParameter("data[1-9]\\d* result label", NumberedParamName.DATA, false);
    public static final Parameter<String> PERT_FILE = new StringParameter("pert[1-9]\\d* file", NumberedParamName.PERT, false);
    public static final Parameter<String> PERT_KEY = new StringParameter("pert[1-9]\\d* key", NumberedParamName.PERT, false);
    public static final Parameter<String> PERT_RESULT_LABEL = new StringParameter("pert[1-9]\\d* result label", NumberedParamName.PERT, false);
    public static final Parameter<String> PERT_VELOCITY_DATA = new StringParameter("pert[1-9]\\d* velocity data", NumberedParamName.PERT, false);
    public static final Parameter<String> DIVISION = new StringParameter("division[1-9]\\d*", NumberedParamName.DIVISION, false);
    public static final Parameter<String> DIVISION_KEY= new StringParameter("division[1-9]\\d* key", NumberedParamName.DIVISION, false);
    public static final Parameter<String> DIVISION_RESULT_LABEL = new StringParameter("division[1-9]\\d* result label", NumberedParamName.DIVISION, false);
    public static final Parameter<String> MAIN_WINDOW_DATA_ORDER = new StringParameter("main window data order", true);
    public static final ContourLineParameter CONTOUR_SETTING_DEFUALT = new ContourLineParameter("data (.+) contour setting default", "datakey", false);
    public static final Parameter<String> INTERNAL_HYPO_FILE = new StringParameter("internal hypo[1-9]\\d* file", NumberedParamName.HYPO, false);
    public static final Parameter<String> INTERNAL_HYPO_EQ_TYPE = new StringParameter("internal hypo[1-9]\\d* eqType", NumberedParamName.HYPO, false);
    public static final HypoMechanismParameter INTERNAL_HYPO_MECHANISM_SETTING_DEFAULT = new HypoMechanismParameter("internal hypo setting default", true);
    public static final HypoMechanismParameter EXTERNAL_HYPO_MECHANISM_SETTING_DEFAULT = new HypoMechanismParameter("external hypo setting default", true);

    /**
     * Contains every public parameter declared above, and every hirableParameters call returns
     * this same array instance.
     */
    private static final Parameter<?>[] HIRABLEPARAMETERS = new Parameter<?>[] {
        DATA_SET,
        DATA_FOLDER,
        PARAM_FILE,
        VELOCITY_DISCONTINUITY_MODEL,
        DATA_FILE,
        DATA_RESOLUTION_FILE,
        DATA_KEY,
        DATA_RESULT_LABEL,
        PERT_FILE,
        PERT_KEY,
        PERT_RESULT_LABEL,
        PERT_VELOCITY_DATA,
        DIVISION,
        DIVISION_KEY,
        DIVISION_RESULT_LABEL,
        MAIN_WINDOW_DATA_ORDER,
        CONTOUR_SETTING_DEFUALT,
        INTERNAL_HYPO_FILE,
        INTERNAL_HYPO_EQ_TYPE,
        INTERNAL_HYPO_MECHANISM_SETTING_DEFAULT,
        EXTERNAL_HYPO_MECHANISM_SETTING_DEFAULT,
    };

    /**
     * Chosen at construction: true resolves file settings as classpath resources, false as paths
     * on disk.
     */
    private boolean _isResource;

    /**
     * The reader goes to Config before the flag is stored, so anything Config's constructor does
     * still sees _isResource as false.
     */
    public DataConfig(TextFileReader reader, boolean isResource) throws IOException
    {
        super(reader);

        _isResource = isResource;
    }

    public final boolean isResource()
    {
        return _isResource;
    }

    /**
     * With folder "data" and value "a.txt", resource mode looks up the classpath name
     * "/data/a.txt", where the leading slash makes it absolute rather than relative to this
     * package. File mode yields a file URL for data/a.txt, resolved against the working directory
     * when relative, and does not check that the file exists.
     */
    public URL urlValue(Parameter<String> param, String folder) throws IOException
    {
        if (isResource()) {
            String name = "/" + folder + "/" + this.stringValue(param);
            try {
                // A missing resource makes getResource return null. That exception, like any URI
                // or URL failure, is caught and rethrown as an IOException whose message is the
                // looked-up name.
                return getClass().getResource(name).toURI().toURL();
            } catch (Exception ex) {
                throw new IOException(name);
            }
        } else {
            return new File(folder + "/" + this.stringValue(param)).toURI().toURL();
        }
    }

    /**
     * URLを取得します。
     *
     * @param id ID
     * @param param パラメータ
     * @param folder フォルダ
     * @return URL
     * @throw IOException 入出力エラーが発生 した場合
     */
    public URL urlValue(Integer id, Parameter<String> param, String folder) throws IOException
    {
        // Same as the two-argument form, but reads the entry numbered id; for example, id 2 with
        // DATA_FILE reads "data2 file".
        if (isResource()) {
            String name = "/" + folder + "/" + stringValue(id, param);
            try {
                return getClass().getResource(name).toURI().toURL();
            } catch (Exception ex) {
                throw new IOException(name);
            }
        } else {
            return new File(folder + "/" + stringValue(id, param)).toURI().toURL();
        }
    }

    /**
     * Returns null for an unknown key; the map only exists after checkMutualRelationship has run.
     */
    public final IndexSpecParameter getKeyParameterOf(String key)
    {
        return keyParamMap.get(key);
    }

    @Override
    public final Parameter<?>[] hirableParameters()
    {
        return HIRABLEPARAMETERS;
    }

    private Map<String, IndexSpecParameter> keyParamMap;

    @Override
    protected final List<String> checkMutualRelationship()
    {
        // Cleared on each run so keys removed from the settings do not linger from an earlier
        // check.
        if (this.keyParamMap == null) this.keyParamMap = new HashMap<String, IndexSpecParameter>();
        keyParamMap.clear();
        // Keys are put in the order data, division, pert, so when two kinds share the same text
        // the later put wins; for example, a pert key replaces a data key.
        for (Integer i : this.getIndexes(DATA_KEY)) {
            keyParamMap.put(this.stringValue(i, DATA_KEY), new IndexSpecParameter(DATA_KEY, i));
        }
        for (Integer i : this.getIndexes(DIVISION_KEY)) {
            keyParamMap.put(this.stringValue(i, DIVISION_KEY), new IndexSpecParameter(DIVISION_KEY, i));
        }
        for (Integer i : this.getIndexes(PERT_KEY)) {
            keyParamMap.put(this.stringValue(i, PERT_KEY), new IndexSpecParameter(PERT_KEY, i));
        }

        List<String> ret = new ArrayList<String>();
        // "vp, vs" yields "vp" and "vs" after trimming; a name that matches no key is skipped with
        // no message.
        for (String key : this.stringValue(MAIN_WINDOW_DATA_ORDER).split(",")) {
            IndexSpecParameter p = this.getKeyParameterOf(key.trim());
            if (p == null) continue;

            Parameter<?> param = p.getParam();
            int i = p.getIndex();
            String path = null;
            String optionLabel = "";
            if (param == DATA_KEY) {
                path = this.stringValue(i, DATA_FILE);
                optionLabel = "data" + i + " file";
            } else if (param == PERT_KEY) {
                path = this.stringValue(i, PERT_FILE);
                optionLabel = "pert" + i + " file";
            } else if (param == DIVISION_KEY) {
                path = this.stringValue(i, DIVISION);
                optionLabel = "division" + i;
            }
            // An absent or empty file setting adds one localized message naming the setting, such
            // as "data3 file"; an empty result means every listed key has its file.
            if (path == null || path.length() == 0) ret.add(Lang.getString("message.requiredParameter", optionLabel));
        }

        return ret;
    }
}
