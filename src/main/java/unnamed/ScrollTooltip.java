package unnamed;

/**
 * The position a text layout was last scrolled to, kept so a rebuilt layout can return to it.
 */
public final class ScrollTooltip {
    /** int[] {length of the text, first glyph of the top row}, or null. */
    public static Object lastPosition;

    public static ScrollTooltip create() {
        return new ScrollTooltip();
    }

    /** Keeps glyph index as the top of text. */
    void keep(short[] text, int index) {
        lastPosition = new int[] {text.length, index};
    }

    /** The glyph kept as the top of this text (a text of the same length), or 0. */
    int recall(short[] text) {
        int[] kept = (int[]) lastPosition;
        return kept != null && kept[0] == text.length ? kept[1] : 0;
    }
}
