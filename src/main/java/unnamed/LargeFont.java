package unnamed;

/**
 * An Arabic-script font with its own strip and the code table of DefaultTextLayout.
 */
public final class LargeFont extends DefaultTextLayout {
    private static LargeFont instance;

    private LargeFont() {
        super("/a/fonts/l.png", new int[] {0, 1}, (byte) 16);
    }

    public static LargeFont getInstance() {
        if (instance == null) {
            instance = new LargeFont();
        }
        return instance;
    }
}
