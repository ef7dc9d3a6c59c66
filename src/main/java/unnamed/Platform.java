package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import sama.framework.app.DisplayProfile;

/**
 * The user interface's language, its text table and its fonts.
 */
public final class Platform {
    /** Language of the user interface: 0 Persian, 1 Arabic, 2 English, 3 Azerbaijani. */
    public static int language = 0;
    /** How Arabic text is normalised for search: 0 toward Arabic letters, 1 toward Persian. */
    public static int languageMode = 0;
    /** The font of the list or field being drawn. */
    public static BookBase currentFont;
    public static final TextTable texts = new TextTable();

    /**
     * The labels of the user interface by id, read from "/t/<language>.txt" (UTF-8, the label
     * of id n on line n + 1) and shaped with the interface font.
     */
    public static final class TextTable {
        private Vector lines;
        private short[][] shaped;

        public short[] get(int id) {
            if (lines == null) {
                lines = load("/t/" + language + ".txt");
                shaped = new short[lines.size()][];
            }
            if (shaped[id] == null) {
                shaped[id] = smallFont().toShapedGlyphs((String) lines.elementAt(id));
            }
            return shaped[id];
        }
    }

    static Vector load(String path) {
        Vector lines = new Vector();
        String all = readText(path);
        int start = 0;
        for (int i = 0; i <= all.length(); i++) {
            if (i == all.length() || all.charAt(i) == '\n') {
                lines.addElement(all.substring(start, i));
                start = i + 1;
            }
        }
        return lines;
    }

    /** A UTF-8 text resource; empty when it cannot be read. */
    public static String readText(String path) {
        try {
            InputStream in = Platform.class.getResourceAsStream(path);
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            for (int b = in.read(); b >= 0; b = in.read()) {
                data.write(b);
            }
            in.close();
            return new String(data.toByteArray(), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static BookBase smallFont() {
        return SmallFont.getInstance();
    }

    public static BookBase mediumFont() {
        return DefaultTextLayout.getInstance();
    }

    public static BookBase largeFont() {
        return LargeFont.getInstance();
    }

    /** The viewer's font in font style 1. */
    public static BookBase primaryFont() {
        return mediumFont();
    }

    /** The viewer's font in the other font style. */
    public static BookBase secondaryFont() {
        return largeFont();
    }

    /** The dialog and field font of compact screens. */
    public static BookBase getLargeFont() {
        return mediumFont();
    }

    public static BookBase getLargeFont(int color) {
        BookBase font = getLargeFont();
        font.setColor(color);
        return font;
    }

    /** The dialog and field font of large screens. */
    public static BookBase getSmallFont() {
        return largeFont();
    }

    public static BookBase getSmallFont(int color) {
        BookBase font = getSmallFont();
        font.setColor(color);
        return font;
    }

    /** Font by id: 0 small, 1 medium, other large. */
    public static BookBase fontFor(int id) {
        return id == 0 ? smallFont() : id == 1 ? mediumFont() : largeFont();
    }

    /** A font of its own, kept in the given colour. */
    public static BookBase tintedFont(int color) {
        BookBase font = new DefaultTextLayout("/a/fonts/m.png", ((DefaultTextLayout) mediumFont()).glyphOffsets, (byte) 14);
        font.setColor(color);
        return font;
    }

    public static BookBase defaultFont() {
        return DisplayProfile.screenMode == 1 ? mediumFont() : largeFont();
    }

    public static BookBase alternateFont() {
        return DisplayProfile.screenMode == 1 ? smallFont() : mediumFont();
    }

    public static BookBase getDefaultLayout() {
        return DefaultTextLayout.getInstance();
    }

    public static ArabicTextLayout titleLayout() {
        return LargeFont.getInstance();
    }
}
