/*
 * Checks TextLayout's row breaking, scrolling, highlights and selection using BoxFont, a font of
 * 6-pixel cells whose codes follow directly from letters, so every row boundary can be worked out
 * by hand. layout() builds a viewport 70 wide and 40 high for each test. rows() walks a layout and
 * lists each row's start and end code offsets. The app is started once before any layout is built.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import app.AppTestSupport;

public class TextLayoutTest {
    /**
     * A font of 6-pixel boxes, 10 high: 'a'..'z' are cells 0..25, ' ' is -2, '|' is -4 and
     * &lt;...&gt; a -5 run.
     */
    static class BoxFont extends ArabicTextLayout {
        BoxFont() {
            super((byte) 12);
            // There are 27 offsets 6 pixels apart, so cell i spans x = 6i to 6i+6, for 26 cells in
            // all.
            glyphOffsets = new int[27];
            for (int i = 0; i < 27; i++) {
                glyphOffsets[i] = 6 * i;
            }
            setColor(0);
        }

        protected Image getGlyphs(int v) {
            int[] pixels = new int[162 * 10];
            for (int i = 0; i < pixels.length; i++) {
                int x = i % 162;
                int y = i / 162;
                // The strip is 162 wide (27 × 6). A pixel is opaque in colour v on columns 0 and 4
                // of each cell and on rows 1 and 8; all other pixels are transparent, so each cell
                // paints a box outline.
                pixels[i] = x % 6 == 0 || x % 6 == 4 || y == 1 || y == 8 ? 0xFF000000 | v : 0;
            }
            return Image.createRGBImage(pixels, 162, 10, true);
        }

        public short[] toGlyphCodes(String text) {
            return shapeText(new StringBuffer(text));
        }

        public short[] shapeText(StringBuffer text) {
            return shapeTextWithFlag(text, false);
        }

        /**
         * Between '<' and '>', characters keep their own char value as the code, and both markers
         * become -5. For example, "<xyz>" gives -5, 120, 121, 122, -5. The flag is ignored.
         */
        public short[] shapeTextWithFlag(StringBuffer text, boolean flag) {
            short[] codes = new short[text.length()];
            boolean run = false;
            for (int i = 0; i < codes.length; i++) {
                char c = text.charAt(i);
                if (c == '<' || c == '>') {
                    run = c == '<';
                    codes[i] = -5;
                } else {
                    codes[i] = (short) (run ? c : c == ' ' ? -2 : c == '|' ? -4 : c - 'a');
                }
            }
            return codes;
        }

        public String toText(short[] codes, int from, int to) {
            StringBuffer b = new StringBuffer();
            for (int i = from; i < to; i++) {
                // Inverse of the cell mapping for letters, space (-2) and bar (-4).
                b.append(codes[i] == -2 ? ' ' : codes[i] == -4 ? '|' : (char) ('a' + codes[i]));
            }
            return b.toString();
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        AppTestSupport.start();
    }

    /** A layout 70 wide (60 for text, 10 cells) and 40 high (3 rows). */
    static TextLayout layout(String text) {
        BoxFont font = new BoxFont();
        return new TextLayout(Image.createImage(240, 320).getGraphics(), new Viewport(0, 0, 70, 40),
                font.toGlyphCodes(text), font, 0, true, null);
    }

    static String rows(TextLayout layout) {
        StringBuffer b = new StringBuffer();
        // Records the top row after each single-row scroll until scrollDown returns false. The
        // second loop then adds the remaining visible rows, so each row appears once.
        layout.scrollToTop();
        do {
            LayoutItem row = (LayoutItem) layout.getItems().firstElement();
            b.append(row.start).append('-').append(row.end).append(' ');
        } while (layout.scrollDown());
        for (int i = 1; i < layout.getItems().size(); i++) {
            LayoutItem row = (LayoutItem) layout.getItems().elementAt(i);
            b.append(row.start).append('-').append(row.end).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void breaksRowsAtSpacesAndMarksButNotInsideARun() {
        // Ten cells fit in 60 pixels. "aaaa bbbb " fills codes 0 to 10 and breaks after the space,
        // so "cccc" is 10 to 14.
        assertEquals("0-10 10-14", rows(layout("aaaa bbbb cccc")));
        // All five codes would fit, yet the bar ends the first row just after itself.
        assertEquals("0-3 3-5", rows(layout("aa|bb")));
        // Without a space or a bar, the row is cut at exactly 10 cells.
        assertEquals("0-10 10-14", rows(layout("aaaaaaaaaaaaaa")));
        // 42 pixels of boxes leave no room for the run: it goes whole to the next row.
        assertEquals("0-7 7-15", rows(layout("aaaaaaa<xyz>aaa")));
        // 't' is code 19, a verse number's opening marker: the number stays with the word before it.
        assertEquals("0-5 5-12", rows(layout("aaaa aaa tbu")));
        LayoutItem row = (LayoutItem) layout("aaaa bbbb cccc").getItems().elementAt(1);
        // The second row has line index 1, is 4 cells × 6 = 24 pixels wide, and is one font height
        // (10) tall.
        assertEquals(1, row.line);
        assertEquals(24, row.width);
        assertEquals(10, row.height);
    }

    static String lines(int n) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < n; i++) {
            // Each chunk is two letters and a bar, so row k starts at code 3k. lines(20) is 60
            // codes in 20 rows.
            b.append((char) ('a' + i % 26)).append((char) ('b' + i % 25)).append('|');
        }
        return b.toString();
    }

    @Test
    public void scrollsWithinTheTextAndCountsTheBottomRow() {
        TextLayout layout = layout(lines(20));
        assertEquals(3, layout.visibleLines);
        // The line counted is the bottom visible row: at the top, rows 0 to 2 are shown, so the
        // line is 2 and the current row starts at 2 × 3 = 6.
        assertEquals(2, layout.getLine());
        assertEquals(6, layout.getCurrentItem().start);
        // Offset 31 lies in row 10 (codes 30 to 32), which becomes the bottom row, so the top row
        // is 8.
        layout.scrollToOffset(31);
        assertEquals(10, layout.getLine());
        assertEquals(8, ((LayoutItem) layout.getItems().firstElement()).line);
        // Offset 4 is in row 1. As the bottom row, that would put the top at -1, so the view stops
        // at the top and the line is again 2.
        layout.scrollToOffset(4);
        assertEquals(2, layout.getLine());
        layout.selectVerse(19);
        // Verse 19 is the last row, starting at 19 × 3 = 57, and at the end scrollDown has nothing
        // left to do.
        assertEquals(57, layout.getCurrentItem().start);
        assertFalse(layout.scrollDown());
        layout.scrollToTop();
        assertTrue(layout.scrollDown());
        assertEquals(3, layout.getLine());

        // In the default mode, -2 moves a page of three rows (3 to 6). After setScrollMode(1), -1
        // moves one row (6 to 5). At the top, -1 returns false.
        assertTrue(layout.handleKey(-2, false));
        assertEquals(6, layout.getLine());
        layout.setScrollMode(1);
        assertTrue(layout.handleKey(-1, false));
        assertEquals(5, layout.getLine());
        layout.scrollToTop();
        assertFalse(layout.handleKey(-1, false));

        // A drag of 20 pixels shows a row and a half more; the release settles on 2 rows.
        assertTrue(layout.pointerPressed(10, 30));
        layout.pointerDragged(10, 12);
        layout.pointerDragged(10, 10);
        assertEquals(-8, layout.scrollOffset);
        // Mid-drag, a partial row is laid out as well, so four items are held. The release snaps
        // the offset back to 0 with the bottom line at 4, two rows below the start.
        assertEquals(4, layout.getItems().size());
        assertTrue(layout.pointerReleased(10, 10));
        assertEquals(0, layout.scrollOffset);
        assertEquals(4, layout.getLine());
    }

    @Test
    public void aRebuiltLayoutWithATooltipReturnsToItsPlace() {
        TextLayout layout = layout(lines(20));
        layout.tooltip = ScrollTooltip.create();
        layout.selectVerse(9);
        TextLayout rebuilt = layout(lines(20));
        rebuilt.tooltip = ScrollTooltip.create();
        assertEquals(9, rebuilt.getLine());
        TextLayout other = layout(lines(21));
        other.tooltip = ScrollTooltip.create();
        assertEquals(2, other.getLine());
    }

    @Test
    public void highlightsKeepTheSelectionLastAndScrollItIntoView() {
        TextLayout layout = layout(lines(20));
        layout.setHighlight(new int[] {40, 45});
        // Offset 40 lies in row 13 (codes 39 to 41), which becomes the top row.
        assertEquals(13, ((LayoutItem) layout.getItems().firstElement()).line);
        layout.addHighlight(new int[] {0, 2}, 0x123456);
        assertEquals(2, layout.highlights.size());
        // Each entry is {start, end, colour}. An added highlight goes before the selection, which
        // stays last.
        assertArrayEquals(new int[] {0, 2, 0x123456}, (int[]) layout.highlights.elementAt(0));
        assertArrayEquals(new int[] {40, 45, Theme.selectionColor}, (int[]) layout.highlights.elementAt(1));
        layout.setHighlight(null);
        // setHighlight(null) removes only the selection entry and keeps the added one.
        assertEquals(1, layout.highlights.size());
        assertEquals(0x123456, ((int[]) layout.highlights.elementAt(0))[2]);
    }

    @Test
    public void selectsFromTheTopRowToTheBottomRow() {
        TextLayout layout = layout(lines(20));
        assertEquals("", layout.getSelectedText());
        layout.scrollDown();
        // The start is the top row at the first mark (row 1, offset 3). The end is the bottom row
        // after two more scrolls (row 5). So the text covers offsets 3 to 18, and the highlight
        // records 3 and 17 as the first and last indexes.
        layout.markSelectionStart();
        layout.scrollDown();
        layout.scrollDown();
        layout.markSelectionEnd();
        assertEquals("bc|cd|de|ef|fg|", layout.getSelectedText());
        assertArrayEquals(new int[] {3, 17, Theme.selectionColor}, (int[]) layout.highlights.lastElement());
    }
}
