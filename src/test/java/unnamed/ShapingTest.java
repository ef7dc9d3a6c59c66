/*
 * Checks DefaultTextLayout's conversion of text into short glyph codes and back again. It covers
 * joining forms, lam-alef ligatures, bracketed numbers, mark codes above 200, and Latin runs.
 * toText must undo shapeText one code per character, and drawRun paints leftward from a right
 * edge. One font instance is fetched after the app starts and is shared by all tests; each font's
 * glyph strip is also checked to cover its whole offset table.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** The glyph code table shared by the Arabic-script fonts, its strips and its inverse. */
public class ShapingTest {
    private static final char BEH = '\u0628', DAL = '\u062f';
    private static DefaultTextLayout font;

    @BeforeClass
    public static void startApp() throws Exception {
        app.AppTestSupport.start();
        font = DefaultTextLayout.getInstance();
    }

    private static short[] shape(String text) {
        return font.shapeText(new StringBuffer(text));
    }

    /**
     * Code of a letter in one joining form. The tests show form 0 alone, 2 at the start of a join,
     * 3 in the middle and 1 at the end.
     */
    private static short cell(char letter, int form) {
        return DefaultTextLayout.cell(letter, form);
    }

    @Test
    public void drawsAWordLeftwardFromTheRightColumn() {
        Image image = Image.createImage(240, 40);
        short[] word = shape("\u0633\u0644\u0627\u0645 \u06a9\u062a\u0627\u0628");
        // y is 10 and x is 200, the right edge. The returned width must equal measureRun for the
        // same codes.
        int width = font.drawRun(image.getGraphics(), 10, 200, word);
        assertEquals(font.measureRun(word), width);
        int[] row = new int[240 * font.height];
        image.getRGB(row, 0, 240, 0, 10, 240, font.height);
        boolean inked = false;
        for (int i = 0; i < row.length; i++) {
            int x = i % 240;
            // Any non-white pixel must lie in [200 - width, 200), which shows the run is drawn
            // leftward from x = 200.
            assertTrue(x >= 200 - width && x < 200 || (row[i] & 0xFFFFFF) == 0xFFFFFF);
            inked |= (row[i] & 0xFFFFFF) != 0xFFFFFF;
        }
        assertTrue(inked);
    }

    @Test
    public void everyStripHoldsTheWholeTable() {
        DefaultTextLayout[] fonts = {SmallFont.getInstance(), font, LargeFont.getInstance(),
                ModernTextLayout.getInstance(), ClassicTextLayout.getInstance()};
        for (int i = 0; i < fonts.length; i++) {
            DefaultTextLayout f = fonts[i];
            // The last index of the offset table is lamAlefBase + 6, so six ligature cells follow
            // the base. The strip's width equals the final offset, so every cell lies inside it.
            assertEquals(f.lamAlefBase + 6, f.glyphOffsets.length - 1);
            assertEquals(f.glyphOffsets[f.glyphOffsets.length - 1], f.glyphs.getWidth());
            assertTrue(f.level <= 14);
        }
        BitmapFont[] latin = {LatinFont12.getInstance(), LatinFont14.getInstance()};
        for (int i = 0; i < latin.length; i++) {
            assertEquals(latin[i].glyphOffsets[latin[i].glyphOffsets.length - 1], latin[i].glyphs.getWidth());
        }
    }

    @Test
    public void lettersTakeTheirJoiningForms() {
        assertArrayEquals(new short[] {cell(BEH, 0)}, shape("\u0628"));
        // For three behs the codes are forms 2, 3 and 1: start, middle and end.
        assertArrayEquals(new short[] {cell(BEH, 2), cell(BEH, 3), cell(BEH, 1)}, shape("\u0628\u0628\u0628"));
        // Dal joins only the letter before it; a mark between two letters keeps their join.
        assertArrayEquals(new short[] {cell(BEH, 2), cell(DAL, 1), cell(BEH, 2), shape("\u064e")[0], cell(BEH, 1)},
                shape("\u0628\u062f\u0628\u064e\u0628"));
        // toGlyphCodes does not join letters, so each beh stays in form 0.
        assertArrayEquals(new short[] {cell(BEH, 0), cell(BEH, 0)}, font.toGlyphCodes("\u0628\u0628"));
    }

    @Test
    public void lamBeforeAlefUsesTheLigatureBlock() {
        assertTrue(font.shapingEnabled);
        assertArrayEquals(new short[] {font.lamInitial, font.alefFinal}, shape("\u0644\u0627"));
        // After a beh, lam takes its medial ligature code and is followed by the final form of
        // alef with hamza.
        assertArrayEquals(new short[] {cell(BEH, 2), font.lamMedial, font.alefHamzaFinal}, shape("\u0628\u0644\u0623"));
        assertEquals(font.alefMaddaFinal, shape("\u0644\u0622")[1]);
    }

    @Test
    public void numbersAreStoredLeastSignificantFirstBetweenMarkers() {
        // The digits are stored reversed (2 then 1, as codes 35 and 34) between marker codes,
        // which are 27 and 26 for brackets and 19 and 20 for parentheses. Persian digits use the
        // same digit codes.
        assertArrayEquals(new short[] {27, 35, 34, 26}, shape("[12]"));
        assertArrayEquals(new short[] {19, 35, 34, 20}, shape("(\u06f1\u06f2)"));
        // With the flag set, no marker code is emitted, yet toText still rebuilds the brackets and
        // parentheses.
        short[] plain = font.shapeTextWithFlag(new StringBuffer("[1](2)"), true);
        for (int i = 0; i < plain.length; i++) {
            assertFalse(plain[i] == 19 || plain[i] == 20 || plain[i] == 26 || plain[i] == 27);
        }
        assertEquals("[1](2)", font.toText(plain, 0, plain.length));
    }

    @Test
    public void marksAndShaddaLettersBecomeMarkCodes() {
        short[] codes = shape("\u0628abcdef\u064b\u064c\u064d\u064e\u064f\u0650\u0651\u0652\u0670");
        for (int i = 1; i < codes.length; i++) {
            // Every code after the first is above 200, and code minus 200 is a valid cell of the
            // strip. The inner loop checks that no two of these codes are equal.
            assertTrue(codes[i] > 200 && codes[i] - 200 < font.glyphOffsets.length - 1);
            for (int j = 1; j < i; j++) {
                assertTrue(codes[i] != codes[j]);
            }
        }
    }

    @Test
    public void shapingGivesOneCodePerCharAndToTextUndoesIt() {
        String text = "\u0633\u0644\u0627\u0645\u060c \u0628\u064ea [12] (3)\n\u0622\u06cc\u0647\u200c\u0647\u0627 25% "
                + "\u00ab\u067e\u0698\u00bb";
        short[] codes = shape(text);
        // Arabic text with punctuation, a zero-width non-joiner, a newline and numbers gives
        // exactly one code per character and round-trips unchanged.
        assertEquals(text.length(), codes.length);
        assertEquals(text, font.toText(codes, 0, codes.length));
        String latin = "\u0645\u062a\u0646 SMS 12";
        codes = shape(latin);
        // A Latin run inside Arabic adds two codes. The first is -5 at index 4, right after the
        // three letters and the space; toText leaves the markers out.
        assertEquals(latin.length() + 2, codes.length);
        assertEquals(-5, codes[4]);
        assertEquals(latin, font.toText(codes, 0, codes.length));
        // Codes 4 to 6 give back "12", so these digits after four Arabic characters add no marker
        // codes before them.
        assertEquals("12", font.toText(shape("\u0622\u06cc\u0647 12"), 4, 6));
        short[] ascii = LatinFont14.getInstance().shapeText(new StringBuffer("Abc 7"));
        assertEquals("Abc 7", LatinFont14.getInstance().toText(ascii, 0, ascii.length));
    }
}
