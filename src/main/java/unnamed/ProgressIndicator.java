package unnamed;

import java.util.Vector;

/**
 * Paints the rows of text layouts, marking the row being recited (line) in its colour.
 */
public final class ProgressIndicator {
    /** The number of the row being recited (LayoutItem.line), or -1. */
    public static int line = -1;
    public static int color;
    private static ProgressIndicator instance;

    public static ProgressIndicator current() {
        if (instance == null) {
            instance = new ProgressIndicator();
        }
        return instance;
    }

    /**
     * Draws the item's text with its top at row and its right edge at column right, over the
     * marker colour when the item is row number line. Fonts that are not Arabic-script draw a
     * copy of the glyphs.
     */
    public void paintItem(LayoutItem item, int row, int right, Vector highlights, boolean rotated) {
        if (!rotated && item.line == line) {
            item.graphics.setColor(color);
            item.graphics.fillRect(right - item.width, row, item.width, item.height);
        }
        if (!(item.font instanceof ArabicTextLayout)) {
            short[] run = new short[item.end - item.start];
            for (int i = 0; i < run.length; i++) {
                run[i] = item.container.glyphAt(item.start + i);
            }
            item.font.drawRun(item.graphics, row, right, run);
            return;
        }
        ArabicTextLayout font = (ArabicTextLayout) item.font;
        if (rotated) {
            font.drawRange(item.graphics, row, right, item.container, item.start, item.end);
        } else {
            font.drawRangeWithHighlights(item.graphics, row, right, item.container, item.start, item.end, highlights);
        }
    }
}
