package unnamed;

/**
 * An Arabic-script font with its own strip and the code table of DefaultTextLayout.
 */
public final class SmallFont extends DefaultTextLayout {
    private static SmallFont instance;

    private SmallFont() {
        super("/a/fonts/s.png", new int[] {0, 1}, (byte) 12);
    }

    public static SmallFont getInstance() {
        if (instance == null) {
            instance = new SmallFont();
        }
        return instance;
    }
}
