/*
 * Tests IOUtils.body, IOUtils.toUnique and IOUtils.write. Before any test, loadIOUtils loads
 * IOUtils while a HinetViewer instance is held in Application's private static field. It then
 * clears the field and puts back the default uncaught exception handler that was in place before.
 * This lets IOUtils load without starting the program.
 */
package jp.go.telrenix.hinetviewer.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.go.telrenix.hinetviewer.Application;
import jp.go.telrenix.hinetviewer.HinetViewer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IOUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** IOUtils takes its home folder from the program when it loads; this loads it without starting one. */
    @BeforeClass
    public static void loadIOUtils() throws Exception {
        // When an instance already exists, the field is left alone and IOUtils loads from that
        // instance.
        if (Application.instance() == null) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Field f = Application.class.getDeclaredField("__instance");
            f.setAccessible(true);
            f.set(null, new HinetViewer());
            try {
                // Class.forName initialises IOUtils now, while the instance is set, so its static
                // initialisation sees that instance.
                Class.forName(IOUtils.class.getName());
            } finally {
                f.set(null, null);
                Thread.setDefaultUncaughtExceptionHandler(handler);
            }
        }
    }

    @Test
    public void nameWithoutDotKeepsItsLastCharacter() throws Exception {
        assertEquals("README", IOUtils.body("README"));
        // The file plain already exists and has no dot, so the unique name is plain-1, with the
        // whole name kept before the suffix.
        assertEquals("plain-1", IOUtils.toUnique(tmp.newFile("plain"), false).getName());
    }

    @Test
    public void writeToFileLeavesTheStreamOpenWhenAsked() throws Exception {
        File src = tmp.newFile("src");
        Files.write(src.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        File dest = new File(tmp.getRoot(), "dest");
        try (FileInputStream in = new FileInputStream(src)) {
            // false asks write to leave the input open. Reading -1 afterwards shows the stream is
            // still open and fully consumed, since reading a closed FileInputStream would throw.
            IOUtils.write(in, dest, false);
            assertEquals(-1, in.read());
        }
        assertEquals("abc", new String(Files.readAllBytes(dest.toPath()), StandardCharsets.US_ASCII));
    }
}
