/*
 * Checks that ResultImageWriter closes the files it writes, both after a normal JPEG write and
 * after SVG or PS writes that fail on a full device. writer builds a horizontal section over a
 * fixed region, with a palette read from the repository and no interpolated results. openOn counts
 * this process's descriptors on a path by reading the links under /proc/self/fd, so these tests
 * rely on Linux.
 */
package jp.go.telrenix.hinetviewer.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.stream.Stream;

import jp.go.telrenix.hinetviewer.CrossSectionType;
import jp.go.telrenix.hinetviewer.calc.CalculationResult;
import jp.go.telrenix.hinetviewer.calc.CalculatorParameter;
import jp.go.telrenix.hinetviewer.calc.InputValue;
import jp.go.telrenix.hinetviewer.calc.InterpolateBasicParameter;
import jp.go.telrenix.hinetviewer.calc.Orientation;
import jp.go.telrenix.hinetviewer.calc.interpolate.InterpolateResult;
import jp.go.telrenix.hinetviewer.calc.Region;
import jp.go.telrenix.hinetviewer.config.ContourLineSetting;
import jp.go.telrenix.hinetviewer.config.DataUserConfig;
import jp.go.telrenix.hinetviewer.graph.ResultImageWriter.ImageFileType;
import jp.go.telrenix.hinetviewer.io.ColorPalletReader;
import jp.go.telrenix.hinetviewer.model.MapData;

import org.junit.Test;

/** Files left open by ResultImageWriter: each written file is closed, also when its write fails. */
public class ResultImageWriterTest {

    /** Working directory of the tests. */
    private static final Path CWD = new File("").getAbsoluteFile().toPath();

    /** A horizontal section of central Japan without results, saved as the result window saves it. */
    private static ResultImageWriter writer() throws IOException {
        // The palette file is found under the basedir system property, or two folders up from the
        // working directory when that property is not set.
        File cpt = new File(System.getProperty("basedir", "../.."), "colormaps/vs.cpt");
        CalculatorParameter param = new CalculatorParameter(0, null, new DataUserConfig(), CrossSectionType.HORIZONTAL,
                new InputValue(), new ColorPalletReader(cpt).readPallet(), new Point(), "out", new MapData[0],
                new MapData[0], 1.0);
        param.setLabel("Vs");
        param.setPhysicalAmountTypeKey("vs");
        param.setContourLineSetting(new ContourLineSetting(3.0, 5.0, 0.125, 1.0, Color.BLACK, 2.0, Color.BLACK, 4));
        Region region = new Region();
        region.setW(136.5);
        region.setE(140.5);
        region.setS(35.0);
        region.setN(38.5);
        InterpolateBasicParameter basic = new InterpolateBasicParameter();
        basic.setSurfaceRegion(region);
        basic.setiRegion(region);
        basic.setDominantOrientation(Orientation.EAST_WEST);
        CalculationResult result = new CalculationResult(basic, new InterpolateResult[0], new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), null);
        result.setEndpont(new Point2D[0]);
        VerticalCrossSectionMapDrawer vDrawer = new VerticalCrossSectionMapDrawer(param, result);
        DistributionResultDrawer dDrawer = new DistributionResultDrawer(param, result, vDrawer);
        // The gradation and contours need interpolated results, which this section has none of.
        dDrawer.setIsGradation(false);
        dDrawer.setIsContourDisp(false);
        return new ResultImageWriter(dDrawer, vDrawer);
    }

    /** Open descriptors of this process that point at the given path. */
    private static long openOn(Path target) throws IOException {
        // Each entry in /proc/self/fd is a link to what that descriptor has open. The listing
        // stream is closed by the try block, so its own descriptor does not stay open after the
        // count.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(target);
                } catch (IOException e) {
                    // A descriptor whose link cannot be read, for example one closed after the
                    // listing, is not counted.
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void jpegFileIsClosedOnceWritten() throws Exception {
        // The folder is created under the working directory, not the system temporary folder.
        Path dir = Files.createTempDirectory(CWD, "jpeg");
        writer().write(Arrays.asList(ImageFileType.JPEG), dir.toString());
        Path jpg = dir.resolve("result.jpg");
        // The JPEG must have been written with content, and once write returns no descriptor may
        // still point at it.
        assertTrue(Files.size(jpg) > 0);
        assertEquals(0, openOn(jpg));
    }

    @Test
    public void vectorFileIsClosedWhenItsWriteFails() throws Exception {
        // A full disk: both files lead to /dev/full, which takes the open but fails every write.
        Path dir = Files.createTempDirectory(CWD, "full");
        // Both names the writer uses point at /dev/full, so opening either file succeeds but
        // writing to it fails with an IOException.
        Files.createSymbolicLink(dir.resolve("result.svg"), Paths.get("/dev/full"));
        Files.createSymbolicLink(dir.resolve("result.ps"), Paths.get("/dev/full"));
        ResultImageWriter w = writer();
        // Each type is written in its own call, so the failure of one cannot hide a file the other
        // leaves open.
        for (ImageFileType type : new ImageFileType[] {ImageFileType.SVG, ImageFileType.PS}) {
            try {
                w.writeSvgPs(Arrays.asList(type), dir.toString());
                // Reaching this line means the write did not report the failure.
                fail(type + " written to a full disk");
            } catch (IOException e) {
                // readSymbolicLink returns the link target, so a descriptor left open on the link
                // in dir shows up as /dev/full. After the failed write the count must be 0.
                assertEquals(type.toString(), 0, openOn(Paths.get("/dev/full")));
            }
        }
    }
}
