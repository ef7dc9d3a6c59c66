package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One placed piece of text: its position, size, font, font size and level inside its container
 * Layout.
 */
public class LayoutItem {
    public int left;
    public int top;
    public int width;
    public ArabicGlyphLayout container;
    public BookBase font;
    public int height;
    public int level;
    public int fontSize;
    public Graphics graphics;

    public LayoutItem(Graphics graphics, int level, ArabicGlyphLayout container, int top, int width, BookBase font, int left, int height, int baseline, int fontSize) {
        this.container = container;
        this.top = top;
        this.width = width;
        this.left = left;
        this.font = font;
        this.height = height;
        this.level = level;
        this.fontSize = fontSize;
        this.graphics = graphics;
    }

    /**
     * The font object may be shared with other items, so this item's size is set before every
     * paint. draw and drawSelected differ only in the flag.
     */
    public final void draw(ProgressIndicator viewer, int x, int y, Vector visitedLines) {
        this.font.setColor(this.fontSize);
        viewer.paintItem(this, x, y, visitedLines, false);
    }

    public final void drawSelected(ProgressIndicator viewer, int x, int y, Vector visitedLines) {
        this.font.setColor(this.fontSize);
        viewer.paintItem(this, x, y, visitedLines, true);
    }

    public LayoutItem() {
    }

    /**
     * Parse an integer from the provided string, trimming surrounding whitespace.
     * Returns fallback if input is null, empty, or not a valid integer.
     */
    public static int parseIntOrDefault(String input, int fallback) {
        if (input == null) return fallback;
        try {
            // The length check runs before trimming, so a blank string reaches parseInt as empty
            // and also yields fallback.
            if (input.length() <= 0) return fallback;
            return Integer.parseInt(input.trim());
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
