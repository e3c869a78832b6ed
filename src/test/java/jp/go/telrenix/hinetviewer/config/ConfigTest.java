package jp.go.telrenix.hinetviewer.config;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import jp.go.telrenix.hinetviewer.io.TextFileReader;

import org.junit.Test;

public class ConfigTest {

    /** A line of spaces between two settings adds no error to those of the settings alone. */
    @Test
    public void blankLineIsSkipped() throws Exception {
        assertEquals(errors("scientist version=yes\n"), errors("scientist version=yes\n   \n"));
    }

    private static List<String> errors(String text) throws Exception {
        File f = File.createTempFile("hinetviewer", ".conf");
        f.deleteOnExit();
        Files.writeString(f.toPath(), text);
        return new ApplicationConfig(new TextFileReader(f)).errorMessages();
    }
}
