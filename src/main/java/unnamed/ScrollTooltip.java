package unnamed;

/**
 * The position a text layout was last scrolled to, kept so a rebuilt layout can return to it.
 */
public final class ScrollTooltip {
    public static Object lastPosition;

    public static ScrollTooltip create() {
        return new ScrollTooltip();
    }
}
