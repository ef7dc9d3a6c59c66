/*
 * Checks that Varint.read decodes hand-built byte sequences, each wrapped in a DataInputStream by
 * the read helper.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.junit.Test;

public class VarintTest {
    private static int read(int... bytes) throws IOException {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // The cast keeps the low 8 bits, so values such as 0x81 pass through as raw bytes.
            data[i] = (byte) bytes[i];
        }
        return Varint.read(new DataInputStream(new ByteArrayInputStream(data)));
    }

    /** 7-bit groups, lowest first; a set high bit means another group follows. */
    @Test
    public void readsOneOrSeveralGroups() throws IOException {
        // The high bit of 0x05 is clear, so reading stops at 5 and 0x81 is left unread.
        assertEquals(5, read(0x05, 0x81));
        // 0xA1 gives 33 and continues; 0x01 adds 1 << 7, so the result is 161.
        assertEquals(161, read(0xA1, 0x01));
        // 0x60 (96) + 0x27 << 7 (4992) + 0x12 << 14 (294912) = 300000.
        assertEquals(300000, read(0xE0, 0xA7, 0x12));
    }
}
