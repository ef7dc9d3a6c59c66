package unnamed;

import java.util.Vector;

/**
 * Paints the rows of text layouts, marking the row being recited (line) in its colour.
 */
public final class ProgressIndicator {
    /** The row on screen being recited, or -1. */
    public static int line = -1;
    public static int color;
    private static ProgressIndicator instance;

    public static ProgressIndicator current() {
        if (instance == null) {
            instance = new ProgressIndicator();
        }
        return instance;
    }

    /** Draws the item's text with its top at row and its right edge at column right. */
    public void paintItem(LayoutItem item, int row, int right, Vector highlights, boolean rotated) {
        ArabicTextLayout font = (ArabicTextLayout) item.font;
        if (rotated) {
            font.drawRange(item.graphics, row, right, item.container, item.top, item.width);
        } else {
            if (item.level == line) {
                item.graphics.setColor(color);
                item.graphics.fillRect(right - item.left, row, item.left, item.height);
            }
            font.drawRangeWithHighlights(item.graphics, row, right, item.container, item.top, item.width, highlights);
        }
    }
}
