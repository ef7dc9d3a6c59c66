package sama.framework.app;

/**
 * Framework settings: fontMode 1 makes editors use the alternate font.
 */
public final class Settings {
    public static int fontMode;
}
