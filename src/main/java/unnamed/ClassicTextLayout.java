package unnamed;

/**
 * An Arabic-script font with its own strip and the code table of DefaultTextLayout.
 */
public final class ClassicTextLayout extends DefaultTextLayout {
    private static ClassicTextLayout instance;

    private ClassicTextLayout() {
        super("/a/fonts/q2.png", new int[] {0, 1}, (byte) 18);
    }

    public static ClassicTextLayout getInstance() {
        if (instance == null) {
            instance = new ClassicTextLayout();
        }
        return instance;
    }
}
