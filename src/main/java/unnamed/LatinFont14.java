package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Bitmap font of type 14. Its glyph image is shared by all instances, and tinted copies are cached
 * per colour.
 */
public final class LatinFont14 extends BitmapFont {
    private static Image glyphImage = null;
    private static Hashtable glyphCache;
    /**
     * Ascending offsets tied to the glyph image and to the order of charset; editing one means
     * editing the others.
     */
    private int[] charOffsets = new int[]{3, 18, 32, 45, 59, 72, 87, 100, 114, 127, 139, 154, 160, 169, 180, 193, 204, 222, 236, 250,
            264, 277, 292, 304, 317, 325, 338, 353, 368, 380, 396, 410, 420, 433, 444, 453, 464, 474, 485, 496, 505,
            515, 524, 536, 546, 554, 560, 569, 580, 587, 601, 612, 623, 634, 645, 656, 666, 675, 684, 692, 703, 714,
            724, 737, 747, 758, 767, 777, 786, 794, 812, 824, 834, 851, 866, 878, 886, 893, 902, 915, 924, 933, 942,
            948, 956, 964, 972, 978, 985, 995, 1005, 1019, 1031, 1040, 1052, 1063, 1075, 1085, 1097, 1108, 1119, 1130};
    private String charset = "A\u018fBC\u00c7DEFG\u011fH\u0131IJKLMNO\u00d6PQRS\u015fTU\u00dcV\u015eXYZa\u0259bc\u00e7defg\u011fh\u0131ijklmno\u00f6pqrs\u015ftu\u00fcvwxyz[]!@#$%&*()-+\\{}'\":;.,/?=0123456789";
    private static LatinFont14 instance = null;

    public LatinFont14() {
        super((byte) 14);
        this.glyphOffsets = this.charOffsets;
        this.alphabet = this.charset;
    }

    public LatinFont14(int color) {
        super(color, (byte) 14);
        this.glyphOffsets = this.charOffsets;
        this.alphabet = this.charset;
    }

    /**
     * Colour 0 is applied only on first creation. Both getters share one instance, so later calls
     * keep the colour last set by getInstanceWithColor.
     */
    public static LatinFont14 getInstance() {
        if (instance == null) {
            instance = new LatinFont14();
            instance.setColor(0);
        }
        return instance;
    }

    public static LatinFont14 getInstanceWithColor(int color) {
        if (instance == null) {
            instance = new LatinFont14();
        }
        instance.setColor(color);
        return instance;
    }

    private static Image loadImage() {
        if (glyphImage == null) {
            try { glyphImage = Image.createImage("/a/fonts/la14.png"); } catch (java.io.IOException e) { e.printStackTrace(); }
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
