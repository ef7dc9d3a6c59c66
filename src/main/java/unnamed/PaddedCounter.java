package unnamed;

/**
 * Four numbers of up to four digits each, the parts of an activation code.
 */
public final class PaddedCounter {
    public int first;
    public int second;
    public int third;
    public int fourth;

    public StringBuffer firstPadded() {
        return pad(second);
    }

    public StringBuffer secondPadded() {
        return pad(third);
    }

    public StringBuffer thirdPadded() {
        return pad(fourth);
    }

    /** Zero-padded to four digits; empty for 0. */
    private static StringBuffer pad(int value) {
        StringBuffer b = new StringBuffer(value == 0 ? "" : String.valueOf(value));
        while (value != 0 && b.length() < 4) {
            b.insert(0, '0');
        }
        return b;
    }
}
