package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * The Arabic-script font of the user interface in its middle size. Every Arabic-script font of
 * the program uses the glyph code table of this class; the others differ only in their strip.
 *
 * The table: cell k below 49 shows LOW.charAt(k). Cells 1 to 15 are marks, written as 200 + k:
 * the eight harakat, the small alef, and for 'a' to 'f' shadda with a vowel. 33 to 42 are the
 * digits; 27 and 26 stand for '[' and ']', 19 and 20 for '(' and ')' (the markers around
 * numbers), and 45 to 48 are the plain brackets. From 49 each letter of LETTERS has its
 * isolated, final, initial and medial forms in turn (right-joining letters the first two,
 * hamza and tatweel one), and six lam-alef cells close the table. Outside runs of Latin
 * characters (-5 chars -5) each char gets exactly one code.
 */
public class DefaultTextLayout extends ArabicTextLayout {
    private static final String LOW = ".\u064e\u064f\u0650\u064b\u064c\u064d\u0651\u0652\u0670abcdef\u060c:\u061b"
            + "()\u061f!-/%][+=\u00ab\u00bb\"0123456789'*()[]";
    private static final String LETTERS = "\u0621\u0622\u0623\u0624\u0625\u0626\u0627\u0628\u0629\u062a\u062b"
            + "\u062c\u062d\u062e\u062f\u0630\u0631\u0632\u0633\u0634\u0635\u0636\u0637\u0638\u0639\u063a\u0641"
            + "\u0642\u0643\u0644\u0645\u0646\u0647\u0648\u0649\u064a\u067e\u0686\u0698\u06a9\u06af\u06cc\u0640";
    private static final String RIGHT_JOINING = "\u0622\u0623\u0624\u0625\u0627\u0629\u062f\u0630\u0631\u0632"
            + "\u0648\u0649\u0698";
    /** The first cell of each letter; the last entry is the first lam-alef cell. */
    private static final int[] FIRST = new int[LETTERS.length() + 1];

    static {
        FIRST[0] = LOW.length();
        for (int k = 0; k < LETTERS.length(); k++) {
            FIRST[k + 1] = FIRST[k] + forms(LETTERS.charAt(k));
        }
    }

    private static DefaultTextLayout instance;
    private final String stripPath;
    private Image strip;
    /** The recoloured strips by colour. */
    private final Hashtable tints = new Hashtable();

    protected DefaultTextLayout(String stripPath, int[] offsets, byte level) {
        super(level);
        this.stripPath = stripPath;
        this.glyphOffsets = offsets;
        // A lam before alef, alef with hamza above or alef with madda (each final) is drawn
        // as one lam-alef cell.
        shapingEnabled = true;
        lamInitial = cell('\u0644', 2);
        lamMedial = cell('\u0644', 3);
        alefFinal = cell('\u0627', 1);
        alefHamzaFinal = cell('\u0623', 1);
        alefMaddaFinal = cell('\u0622', 1);
        lamAlefBase = FIRST[LETTERS.length()];
        setColor(0);
    }

    public static DefaultTextLayout getInstance() {
        if (instance == null) {
            instance = new DefaultTextLayout("/a/fonts/m.png", new int[] {
                0, 3, 9, 15, 21, 27, 33, 39, 45, 51, 53, 59, 65, 71, 77, 83, 89, 94, 97, 102, 112, 122, 130, 133,
                139, 146, 155, 168, 181, 192, 203, 211, 219, 224, 228, 234, 243, 253, 262, 271, 279, 289, 299, 308,
                311, 320, 325, 330, 335, 340, 347, 352, 357, 362, 367, 375, 383, 388, 393, 404, 416, 420, 424, 428,
                432, 445, 459, 463, 467, 474, 482, 495, 509, 513, 517, 530, 544, 548, 552, 562, 571, 580, 589, 599,
                608, 617, 626, 636, 645, 654, 663, 669, 676, 682, 689, 697, 706, 714, 723, 740, 758, 770, 782, 799,
                817, 829, 841, 858, 875, 887, 899, 916, 933, 945, 957, 970, 983, 994, 1005, 1018, 1031, 1042, 1053,
                1062, 1069, 1077, 1084, 1093, 1100, 1107, 1114, 1129, 1144, 1151, 1158, 1169, 1181, 1188, 1195,
                1207, 1219, 1226, 1234, 1244, 1255, 1259, 1264, 1273, 1282, 1290, 1298, 1308, 1319, 1323, 1327,
                1334, 1342, 1349, 1355, 1363, 1371, 1382, 1394, 1405, 1417, 1421, 1425, 1438, 1452, 1456, 1460,
                1470, 1479, 1488, 1497, 1505, 1514, 1527, 1540, 1547, 1555, 1568, 1581, 1588, 1596, 1607, 1619,
                1623, 1627, 1631, 1640, 1650, 1659, 1669, 1677, 1686}, (byte) 14);
        }
        return instance;
    }

    protected Image getGlyphs(int v) {
        if (strip == null) {
            strip = ImageUtil.loadImage(stripPath);
        }
        if (v == 0) {
            return strip;
        }
        Integer key = new Integer(v);
        Image tinted = (Image) tints.get(key);
        if (tinted == null) {
            tinted = tintImage(strip, v);
            tints.put(key, tinted);
        }
        return tinted;
    }

    /** The code of a letter in form 0 isolated, 1 final, 2 initial or 3 medial. */
    static short cell(char letter, int form) {
        return (short) (FIRST[LETTERS.indexOf(letter)] + form);
    }

    private static int forms(char c) {
        return c == '\u0621' || c == '\u0640' ? 1 : RIGHT_JOINING.indexOf(c) >= 0 ? 2 : 4;
    }

    /** How c joins: 0 not at all, 2 only to the char before it, 4 on both sides. */
    private static int joining(char c) {
        return LETTERS.indexOf(c) < 0 || c == '\u0621' ? 0 : RIGHT_JOINING.indexOf(c) >= 0 ? 2 : 4;
    }

    /**
     * The char as the table holds it: Persian and Arabic-Indic digits as '0' to '9', and , ? ;
     * and the Arabic percent sign as the signs the strips show.
     */
    private static char plain(char c) {
        if (c >= '\u06f0' && c <= '\u06f9') {
            return (char) (c - '\u06f0' + '0');
        }
        if (c >= '\u0660' && c <= '\u0669') {
            return (char) (c - '\u0660' + '0');
        }
        int k = ",?;\u066a".indexOf(c);
        return k < 0 ? c : "\u060c\u061f\u061b%".charAt(k);
    }

    private static boolean isMark(char c) {
        int k = LOW.indexOf(plain(c));
        return k >= 1 && k <= 15;
    }

    /** The char next to i in direction step, skipping marks; 0 past the ends. */
    private static char neighbour(StringBuffer text, int i, int step) {
        do {
            i += step;
        } while (i >= 0 && i < text.length() && isMark(text.charAt(i)));
        return i >= 0 && i < text.length() ? text.charAt(i) : 0;
    }

    /** Whether the char at i is one the table lacks, or an ASCII letter or digit. */
    private static boolean isLatin(StringBuffer text, int i) {
        if (i >= text.length()) {
            return false;
        }
        char c = text.charAt(i);
        char l = (char) (c | 0x20);
        return c >= '0' && c <= '9' || l >= 'a' && l <= 'z'
                || LETTERS.indexOf(c) < 0 && LOW.indexOf(plain(c)) < 0 && " \r\n\u200c".indexOf(c) < 0;
    }

    /** Shaping; join false gives every letter its isolated form. */
    private static short[] shape(StringBuffer text, boolean plainBrackets, boolean join) {
        int n = text.length();
        short[] out = new short[2 * n + 2];
        int k = 0;
        for (int i = 0; i < n; i++) {
            char c = plain(text.charAt(i));
            int cell = plainBrackets ? LOW.lastIndexOf(c) : LOW.indexOf(c);
            int letter = LETTERS.indexOf(c);
            if (letter >= 0) {
                int form = join && joining(neighbour(text, i, -1)) == 4 ? 1 : 0;
                if (join && joining(c) == 4 && joining(neighbour(text, i, 1)) > 0) {
                    form += 2;
                }
                out[k++] = (short) (FIRST[letter] + (form < forms(c) ? form : 0));
            } else if (cell >= 0) {
                out[k++] = (short) (cell >= 1 && cell <= 15 ? 200 + cell : cell);
            } else if (c == ' ') {
                out[k++] = -2;
            } else if (c == '\r' || c == '\n') {
                out[k++] = -4;
            } else if (c == '\u200c') {
                out[k++] = -3;
            } else {
                // A Latin run goes on over ASCII signs and spaces that stand before more of it.
                out[k++] = -5;
                out[k++] = (short) c;
                while (isLatin(text, i + 1) || i + 2 < n && text.charAt(i + 1) >= ' '
                        && text.charAt(i + 1) < 127 && isLatin(text, i + 2)) {
                    out[k++] = (short) text.charAt(++i);
                }
                out[k++] = -5;
            }
        }
        reverseNumbers(out, k);
        short[] codes = new short[k];
        System.arraycopy(out, 0, codes, 0, k);
        return codes;
    }

    private static boolean isDigit(short code) {
        return code >= 33 && code <= 42;
    }

    /**
     * Reverses every number (digits, with . / : - between digits) outside Latin runs among the
     * first n codes, so that a number is stored least-significant first.
     */
    private static void reverseNumbers(short[] codes, int n) {
        boolean latin = false;
        for (int i = 0; i < n; i++) {
            if (codes[i] == -5) {
                latin = !latin;
            }
            int j = i;
            while (!latin && j < n && (isDigit(codes[j]) || j > i && j + 1 < n && isDigit(codes[j + 1])
                    && (codes[j] == 0 || codes[j] == 17 || codes[j] == 23 || codes[j] == 24))) {
                j++;
            }
            for (int a = i, b = j - 1; a < b; a++, b--) {
                short t = codes[a];
                codes[a] = codes[b];
                codes[b] = t;
            }
            i = Math.max(i, j - 1);
        }
    }

    public short[] toGlyphCodes(String text) {
        return shape(new StringBuffer(text), false, false);
    }

    public short[] shapeText(StringBuffer text) {
        return shape(text, false, true);
    }

    public short[] shapeTextWithFlag(StringBuffer text, boolean plainBrackets) {
        return shape(text, plainBrackets, true);
    }

    public String toText(short[] codes, int from, int to) {
        short[] c = new short[to - from];
        System.arraycopy(codes, from, c, 0, c.length);
        reverseNumbers(c, c.length);
        StringBuffer text = new StringBuffer();
        boolean latin = false;
        for (int i = 0; i < c.length; i++) {
            int code = c[i];
            if (code == -5) {
                latin = !latin;
            } else if (latin) {
                text.append((char) code);
            } else if (code < 0) {
                text.append(code == -2 ? ' ' : code == -4 ? '\n' : '\u200c');
            } else if (code > 200) {
                text.append(LOW.charAt(code - 200));
            } else if (code < FIRST[0]) {
                text.append(LOW.charAt(code));
            } else {
                // A lam-alef cell (not made by shaping) gives its lam.
                int k = 0;
                while (k + 1 < LETTERS.length() && FIRST[k + 1] <= code) {
                    k++;
                }
                text.append(code < FIRST[LETTERS.length()] ? LETTERS.charAt(k) : '\u0644');
            }
        }
        return text.toString();
    }
}
