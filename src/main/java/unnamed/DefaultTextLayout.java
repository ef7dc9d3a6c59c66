package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The Arabic-script font of the user interface in its middle size. Every Arabic-script font of
 * the program uses the glyph code table of this class; the others differ only in their strip.
 */
public class DefaultTextLayout extends ArabicTextLayout {
    private static DefaultTextLayout instance;
    private final String stripPath;
    private Image strip;

    protected DefaultTextLayout(String stripPath, int[] offsets, byte level) {
        super(level);
        this.stripPath = stripPath;
        this.glyphOffsets = offsets;
        setColor(0);
    }

    public static DefaultTextLayout getInstance() {
        if (instance == null) {
            instance = new DefaultTextLayout("/a/fonts/m.png", new int[] {0, 1}, (byte) 14);
        }
        return instance;
    }

    protected Image getGlyphs(int v) {
        if (strip == null) {
            strip = ImageUtil.loadImage(stripPath);
        }
        return v == 0 ? strip : scaleImage(strip, v);
    }

    public short[] toGlyphCodes(String text) {
        return shapeText(new StringBuffer(text));
    }

    public short[] shapeText(StringBuffer text) {
        return shapeTextWithFlag(text, false);
    }

    public String toText(short[] codes, int from, int to) {
        return "";
    }

    public short[] shapeTextWithFlag(StringBuffer text, boolean plainBrackets) {
        return new short[text.length()];
    }
}
