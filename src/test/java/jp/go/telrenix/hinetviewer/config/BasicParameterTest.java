package jp.go.telrenix.hinetviewer.config;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BasicParameterTest {

    /** The key written back for an index puts the index where the name's digit pattern stands. */
    @Test
    public void keyOfIndexReplacesTheDigitPattern() {
        assertEquals("extra data2 conf file", ApplicationConfig.EXTRA_DATA_CONF_FILE.getKey(2));
        assertEquals("data2 key", DataConfig.DATA_KEY.getKey(2));
    }
}
