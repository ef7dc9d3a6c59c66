package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Bitmap font of type 12. Its glyph image is shared by all instances, and tinted copies are cached
 * per colour.
 */
public final class LatinFont12 extends BitmapFont {
    private static Image glyphImage = null;
    private static Hashtable glyphCache;
    /**
     * Ascending offsets tied to the glyph image and to the order of charset; editing one means
     * editing the others.
     */
    private int[] charOffsets = new int[]{3, 14, 25, 36, 47, 58, 69, 79, 91, 101, 110, 123, 128, 135, 144, 154, 163, 177, 188, 200, 212,
            222, 234, 243, 253, 260, 271, 282, 294, 304, 317, 328, 337, 346, 355, 363, 372, 380, 388, 397, 403, 412,
            420, 428, 437, 443, 448, 455, 464, 470, 481, 489, 498, 507, 516, 525, 533, 540, 547, 553, 562, 571, 579,
            590, 598, 606, 613, 621, 629, 635, 649, 659, 667, 680, 693, 702, 710, 716, 722, 732, 738, 747, 753, 758,
            765, 771, 777, 783, 788, 796, 804, 814, 824, 832, 841, 850, 859, 868, 878, 886, 895, 903};
    private String charset = "A\u018fBC\u00c7DEFG\u011fH\u0131IJKLMNO\u00d6PQRS\u015fTU\u00dcV\u015eXYZa\u0259bc\u00e7defg\u011fh\u0131ijklmno\u00f6pqrs\u015ftu\u00fcvwxyz[]!@#$%&*()-+\\{}'\":;.,/?=0123456789";
    private static LatinFont12 instance = null;

    public LatinFont12() {
        super((byte) 12);
        this.glyphOffsets = this.charOffsets;
        this.alphabet = this.charset;
    }

    public LatinFont12(int color) {
        super(color, (byte) 12);
        this.glyphOffsets = this.charOffsets;
        this.alphabet = this.charset;
    }

    /**
     * Colour 0 is applied only on first creation. Both getters share one instance, so later calls
     * keep the colour last set by getInstanceWithColor.
     */
    public static LatinFont12 getInstance() {
        if (instance == null) {
            instance = new LatinFont12();
            instance.setColor(0);
        }
        return instance;
    }

    public static LatinFont12 getInstanceWithColor(int color) {
        if (instance == null) {
            instance = new LatinFont12();
        }
        instance.setColor(color);
        return instance;
    }

    private static Image loadImage() {
        if (glyphImage == null) {
            try { glyphImage = Image.createImage("/a/fonts/la12.png"); } catch (java.io.IOException e) { e.printStackTrace(); }
        }
        return glyphImage;
    }

    /**
     * Colour 0 returns the image as it is. Any other colour is tinted once and then served from a
     * static table keyed by colour.
     */
    protected final Image getGlyphs(int color) {
        if (color == 0) {
            return loadImage();
        }
        if (glyphCache == null) {
            glyphCache = new Hashtable();
        }
        this.glyphs = (Image) glyphCache.get(new Integer(color));
        if (this.glyphs != null) {
            return this.glyphs;
        }
        this.glyphs = this.tintImage(loadImage(), color);
        glyphCache.put(new Integer(color), this.glyphs);
        return this.glyphs;
    }
}
