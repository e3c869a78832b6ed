/*
 * Checks that TextMapReader splits a text map into segments at lines holding '>', and that it
 * keeps the last segment even though no separator follows it.
 */
package jp.go.telrenix.hinetviewer.io;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import jp.go.telrenix.hinetviewer.model.MapData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TextMapReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void keepsTheSegmentAfterTheLastSeparator() throws Exception {
        File f = tmp.newFile("map.xy");
        // Two segments of two lon lat pairs each, and the file ends right after the second
        // segment's last line.
        Files.write(f.toPath(), "140.0 40.0\n141.0 41.0\n>\n130.0 31.0\n131.5 32.5\n".getBytes(StandardCharsets.US_ASCII));
        List<MapData> maps = new TextMapReader(f.getPath()).readMap();
        assertEquals(2, maps.size());
        assertEquals(2, maps.get(1).getLatlon().length);
        // The second point of the second segment is 131.5 32.5, which checks that the last pair is
        // read with longitude first and latitude second.
        assertEquals(131.5, maps.get(1).getLatlon()[1].getLon(), 0);
        assertEquals(32.5, maps.get(1).getLatlon()[1].getLat(), 0);
    }
}
