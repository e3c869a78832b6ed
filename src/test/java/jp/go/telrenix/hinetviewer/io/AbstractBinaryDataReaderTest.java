/*
 * Checks that MapReader reads its layout correctly when the stream hands over one byte per read
 * and reports nothing available. Also checks that a stream ending partway through the point floats
 * raises EOFException.
 */
package jp.go.telrenix.hinetviewer.io;

import static org.junit.Assert.assertEquals;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import jp.go.telrenix.hinetviewer.model.MapData;

import org.junit.Test;

/** Reads through MapReader, whose layout is a map count, then per map a point count and its floats. */
public class AbstractBinaryDataReaderTest {

    /** A stream that, like a slow network, gives one byte per read. */
    private static BufferedInputStream oneByteReads(ByteBuffer data) {
        // Only the bytes up to the buffer's position are read; the rest of the 64-byte buffer is
        // never seen.
        return new BufferedInputStream(new ByteArrayInputStream(data.array(), 0, data.position()) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // Each read is capped at one byte, so the reader must keep reading until a whole
                // int or float is assembled.
                return super.read(b, off, Math.min(len, 1));
            }

            @Override
            public synchronized int available() {
                // Reporting 0 bytes available gives a reader that trusts available() no hint that
                // more data follows.
                return 0;
            }
        });
    }

    @Test
    public void shortReadsStillGiveEveryValueInPlace() throws Exception {
        // Two maps: the first has 2 points, (140.5, 40.25) and (141, 41); the second has 1 point,
        // (130, 31.5). ByteBuffer writes big-endian by default.
        ByteBuffer data = ByteBuffer.allocate(64).putInt(2).putInt(2).putFloat(140.5f).putFloat(40.25f)
                .putFloat(141f).putFloat(41f).putInt(1).putFloat(130f).putFloat(31.5f);
        MapData[] maps = new MapReader().readData(oneByteReads(data));
        assertEquals(2, maps.length);
        assertEquals("[140.5 40.25, 141.0 41.0]", Arrays.toString(maps[0].getLatlon()));
        assertEquals("[130.0 31.5]", Arrays.toString(maps[1].getLatlon()));
    }

    @Test(expected = EOFException.class)
    public void truncatedFloatsFail() throws Exception {
        // One map of two points needs four floats, but only three follow the counts.
        new MapReader().readData(oneByteReads(ByteBuffer.allocate(64).putInt(1).putInt(2).putFloat(1f).putFloat(2f).putFloat(3f)));
    }
}
