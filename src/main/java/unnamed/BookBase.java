package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A bitmap font: a strip image of glyph cells and the offsets where each cell starts. Draw
 * calls take the row first and the column second.
 */
public abstract class BookBase {
    /** Line height: the height of the strip. */
    public int height;
    /** The current colour; 0 draws the strip as it is. */
    protected int color;
    protected byte level;
    /** The strip in the current colour. */
    protected Image glyphs;
    /** N + 1 ascending offsets for N cells. */
    protected int[] glyphOffsets;

    public BookBase(int color, byte level) {
        this.color = color;
        this.level = level;
    }

    public BookBase(byte level) {
        this.level = level;
    }

    /** Switches the strip to the given colour. */
    public void setColor(int color) {
        this.color = color;
        this.glyphs = getGlyphs(color);
        this.height = this.glyphs.getHeight();
    }

    public int getColor() {
        return color;
    }

    /** The fonts have one drawing mode. */
    public void setMode(int mode) {
    }

    /**
     * The background and text colours for text position pos: out[0] and out[1], or -1 for
     * either when pos lies in no range. Each element of hls is an int[] {start, end, background}
     * or {start, end, background, foreground}; the last range holding pos wins.
     */
    protected void highlightColors(int[] out, Vector hls, int pos) {
        out[0] = -1;
        out[1] = -1;
        for (int i = 0; hls != null && i < hls.size(); i++) {
            int[] range = (int[]) hls.elementAt(i);
            if (pos >= range[0] && pos <= range[1]) {
                out[0] = range[2];
                out[1] = range.length > 3 ? range[3] : -1;
            }
        }
    }

    /** The strip in colour v. */
    protected abstract Image getGlyphs(int v);

    /** A copy of the strip with every visible pixel in colour v, keeping the transparency. */
    protected Image tintImage(Image src, int v) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getRGB(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (pixels[i] & 0xFF000000) | (v & 0xFFFFFF);
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    /** Draws glyphs leftward from the right column and returns the width. */
    public abstract int drawRun(Graphics g, int row, int rightCol, short[] glyphs);

    /** Draws glyphs so that the run begins at the left column. */
    public abstract int drawLeftAligned(Graphics g, int row, int leftCol, short[] glyphs);

    public abstract int drawCentered(Graphics g, int row, int midCol, short[] glyphs);

    /** Draws glyphs turned a quarter, upward from the bottom row. */
    public abstract int drawRunRotated(Graphics g, int col, int bottomRow, short[] glyphs);

    public abstract int measureRun(short[] glyphs);

    public abstract short[] shapeText(StringBuffer text);

    public short[] toShapedGlyphs(String text) {
        return shapeText(new StringBuffer(text));
    }

    public abstract short[] toGlyphCodes(String text);

    /** The text that codes from to to - 1 were shaped from, in reading order. */
    public abstract String toText(short[] codes, int from, int to);
}
