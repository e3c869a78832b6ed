/*
 * Writes three interpolated results to result.txt under a folder that does not exist yet, then
 * checks the whole text. The infinite values must print as Infinity and -Infinity, and the line
 * after them must still appear.
 */
package jp.go.telrenix.hinetviewer.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResultTextWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesInfiniteValuesAndTheLinesAfterThem() throws Exception {
        File folder = new File(tmp.getRoot(), "out");
        // The folder out is not created beforehand, so the file can be read back only if write
        // creates the folder.
        new ResultTextWriter(null, folder.getPath(), new InterpolateResult[] {
            new InterpolateResult(1, 2, Double.POSITIVE_INFINITY, 0, 0, 0, 0, 0),
            new InterpolateResult(1, 3, Double.NEGATIVE_INFINITY, 0, 0, 0, 0, 0),
            new InterpolateResult(1, 4, 6.5, 0, 0, 0, 0, 0)}).write();
        // The first two constructor values print with three decimals, padded to a width of 6,
        // followed by the value. IOConstants.BR ends every line, the last one included.
        assertEquals(" 1.000  2.000   Infinity" + IOConstants.BR + " 1.000  3.000   -Infinity" + IOConstants.BR
                + " 1.000  4.000   6.500" + IOConstants.BR,
                new String(Files.readAllBytes(new File(folder, "result.txt").toPath()), StandardCharsets.UTF_8));
    }
}
