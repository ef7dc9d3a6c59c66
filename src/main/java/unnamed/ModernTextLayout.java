package unnamed;

/**
 * An Arabic-script font with its own strip and the code table of DefaultTextLayout.
 */
public final class ModernTextLayout extends DefaultTextLayout {
    private static ModernTextLayout instance;

    private ModernTextLayout() {
        super("/a/fonts/q1.png", new int[] {0, 1}, (byte) 18);
    }

    public static ModernTextLayout getInstance() {
        if (instance == null) {
            instance = new ModernTextLayout();
        }
        return instance;
    }
}
