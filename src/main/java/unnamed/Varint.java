package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Lengths stored in groups of 7 bits, lowest group first; a set high bit means another follows.
 */
public final class Varint {
    public static int read(DataInputStream in) throws IOException {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            int b = in.readUnsignedByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }
}
