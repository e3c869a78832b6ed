package jp.go.telrenix.hinetviewer.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberCheckerTest {

    /** The non-negative real type takes zero and turns down a negative value. */
    @Test
    public void nonNegativeRealRejectsNegative() {
        NumberChecker c = NumberChecker.Type.NON_NEGATIVE_REAL.getChecker();
        assertTrue(c.check(0.0));
        assertFalse(c.check(-0.5));
    }
}
