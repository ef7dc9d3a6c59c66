package unnamed;

/**
 * Colours of the plain (simple-mode) look and of highlights.
 */
public final class Theme {
    public static int backgroundColor = 0xF4E8B8;
    public static int textColor = 0x000000;
    public static int selectionColor = 0xD1C79D;
    public static int highlightColor = 0xB19B42;
    public static int barColor = 0x5A4420;
    public static int barTextColor = 0xFFFFFF;

    /** Puts the default colours back. */
    public void reset() {
        backgroundColor = 0xF4E8B8;
        textColor = 0x000000;
        selectionColor = 0xD1C79D;
    }
}
