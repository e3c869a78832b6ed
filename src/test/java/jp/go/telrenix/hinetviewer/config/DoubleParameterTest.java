package jp.go.telrenix.hinetviewer.config;

import org.junit.Test;

public class DoubleParameterTest {

    /** A blank value of a required parameter is rejected as unparsable, not with a crash. */
    @Test(expected = DeserializeException.class)
    public void blankRequiredValueIsRejected() {
        new DoubleParameter("profile depth", NumberChecker.Type.DEPTH_RANGE, true).deserialize(" ");
    }
}
