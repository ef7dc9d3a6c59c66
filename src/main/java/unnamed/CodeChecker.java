package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import sama.framework.app.AppStorage;

/**
 * The install's code, which the user quotes to the publisher, and the check of the activation
 * code issued for it. The install code is made once and kept in the record store "c".
 */
public final class CodeChecker {
    private static CodeChecker instance;
    private String code;

    public static CodeChecker getInstance() {
        if (instance == null) {
            instance = new CodeChecker();
        }
        return instance;
    }

    /** Twelve digits in three groups, the same on every start of this install. */
    public StringBuffer getInfo() {
        if (code == null) {
            try {
                DataInputStream in = AppStorage.openInput("c");
                code = in.readUTF();
                AppStorage.close(in);
            } catch (Exception e) {
                Random random = new Random(System.currentTimeMillis());
                StringBuffer made = new StringBuffer();
                for (int i = 0; i < 3; i++) {
                    made.append(1000 + random.nextInt(9000));
                }
                code = made.toString();
                try {
                    DataOutputStream out = AppStorage.createOutput();
                    out.writeUTF(code);
                    AppStorage.save("c", out);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        return new StringBuffer(code.substring(0, 4)).append('-').append(code.substring(4, 8)).append('-').append(code.substring(8));
    }

    /** True only for the four numbers the publisher derives from this install's code. */
    public boolean check(PaddedCounter values) {
        getInfo();
        long h = Long.parseLong(code);
        int[] expected = new int[4];
        for (int i = 0; i < 4; i++) {
            h = (h * 6364136223846793005L + 1442695040888963407L) ^ (h >>> 29);
            expected[i] = (int) ((h >>> 33) % 10000);
        }
        return values.first == expected[0] && values.second == expected[1]
                && values.third == expected[2] && values.fourth == expected[3];
    }
}
