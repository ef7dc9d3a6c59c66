package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * One row of text: the glyph positions start to end of its container, its width and height in
 * pixels, its font and colour, and its line number inside its container Layout.
 */
public class LayoutItem {
    public int width;
    public int start;
    public int end;
    public ArabicGlyphLayout container;
    public BookBase font;
    public int height;
    public int line;
    public int color;
    public Graphics graphics;

    public LayoutItem(Graphics graphics, int line, ArabicGlyphLayout container, int start, int end, BookBase font, int width, int height, int baseline, int color) {
        this.container = container;
        this.start = start;
        this.end = end;
        this.width = width;
        this.font = font;
        this.height = height;
        this.line = line;
        this.color = color;
        this.graphics = graphics;
    }

    /**
     * The font object may be shared with other items, so this item's colour is set before every
     * paint. draw and drawRotated differ only in the flag.
     */
    public final void draw(ProgressIndicator painter, int row, int right, Vector highlights) {
        this.font.setColor(this.color);
        painter.paintItem(this, row, right, highlights, false);
    }

    public final void drawRotated(ProgressIndicator painter, int row, int right, Vector highlights) {
        this.font.setColor(this.color);
        painter.paintItem(this, row, right, highlights, true);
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
