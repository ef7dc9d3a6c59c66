/*
 * Lays out and draws a left-to-right bitmap font whose glyph codes are indices into the alphabet
 * string. Code k is the strip cell from glyphOffsets[k] to glyphOffsets[k + 1]. A negative code is
 * a 4-pixel gap that draws nothing, and toText turns it back into a space. Every draw call ends in
 * drawCells. The right-aligned and centred calls first use measureRun to work out where the run
 * starts.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * A left-to-right font whose cells follow the characters of its alphabet; -2 is a 4-pixel space.
 */
public abstract class BitmapFont extends BookBase {
    protected String alphabet;

    public BitmapFont(byte level) {
        super(level);
    }

    public BitmapFont(int color, byte level) {
        super(color, level);
    }

    /**
     * A character outside the alphabet measures 4 pixels, the same as a gap.
     */
    public int charWidth(char c) {
        int i = alphabet.indexOf(c);
        return i < 0 ? 4 : glyphOffsets[i + 1] - glyphOffsets[i];
    }

    private int cellWidth(short code) {
        return code < 0 ? 4 : glyphOffsets[code + 1] - glyphOffsets[code];
    }

    /**
     * Draws the cells one after another from x: rightward along row, or, turned a quarter, upward
     * from row x along column row. Returns the width.
     */
    private int drawCells(Graphics g, int row, int x, short[] glyphs, boolean turned) {
        int start = x;
        // Until setColor has run there is no strip and height is 0, so the first draw loads the
        // strip in the current colour.
        if (this.glyphs == null) {
            setColor(color);
        }
        for (int i = 0; glyphs != null && i < glyphs.length; i++) {
            short code = glyphs[i];
            int w = cellWidth(code);
            // Rotated by TRANS_ROT270, the cell stands w pixels tall with its top at x - w, so
            // cells go upward. For example, with x = 100 and w = 6 the cell covers rows 94 to 99
            // and the next cell starts at 94.
            if (code >= 0 && turned) {
                g.drawRegion(this.glyphs, glyphOffsets[code], 0, w, height, Sprite.TRANS_ROT270, row, x - w, Graphics.TOP | Graphics.LEFT);
            } else if (code >= 0) {
                g.drawRegion(this.glyphs, glyphOffsets[code], 0, w, height, 0, x, row, Graphics.TOP | Graphics.LEFT);
            }
            x += turned ? -w : w;
        }
        // x moves down for a turned run, so the width is taken as an absolute value.
        return Math.abs(x - start);
    }

    public int drawRun(Graphics g, int row, int rightCol, short[] glyphs) {
        // Starts the run at rightCol minus its width so that the last cell ends at rightCol. For
        // example, rightCol 200 and width 37 start the run at 163.
        return drawCells(g, row, rightCol - measureRun(glyphs), glyphs, false);
    }

    public int drawLeftAligned(Graphics g, int row, int leftCol, short[] glyphs) {
        return drawCells(g, row, leftCol, glyphs, false);
    }

    public int drawCentered(Graphics g, int row, int midCol, short[] glyphs) {
        // Integer halving puts the extra pixel of an odd width to the right of midCol.
        return drawCells(g, row, midCol - measureRun(glyphs) / 2, glyphs, false);
    }

    public int drawRunRotated(Graphics g, int col, int bottomRow, short[] glyphs) {
        // drawCells' row argument is the column here, and x is the bottom row that the cells climb
        // from.
        return drawCells(g, col, bottomRow, glyphs, true);
    }

    public int measureRun(short[] glyphs) {
        int w = 0;
        for (int i = 0; glyphs != null && i < glyphs.length; i++) {
            w += cellWidth(glyphs[i]);
        }
        return w;
    }

    /** Each character becomes its place in the alphabet; a space or an unknown one is -2. */
    public short[] shapeText(StringBuffer text) {
        short[] codes = new short[text.length()];
        for (int i = 0; i < codes.length; i++) {
            int k = alphabet.indexOf(text.charAt(i));
            codes[i] = (short) (k < 0 ? -2 : k);
        }
        return codes;
    }

    public short[] toGlyphCodes(String text) {
        return shapeText(new StringBuffer(text));
    }

    /**
     * Each negative code comes back as a space, so an unknown character returns as a space and not
     * as the character it was.
     */
    public String toText(short[] codes, int from, int to) {
        StringBuffer text = new StringBuffer();
        for (int i = from; i < to; i++) {
            text.append(codes[i] < 0 ? ' ' : alphabet.charAt(codes[i]));
        }
        return text.toString();
    }
}
