/*
 * Exercises the chapter reader in simple mode (low memory, no Engine) and graphical mode, driving
 * the emulated device with keys, taps and pointer drags. State is read from ReaderScreen, its
 * TextLayout and the pixels of the display image. mode resets static switches and rebuilds the
 * main menu, and open selects a chapter on the shared AppConfig and shows a new reader, so each
 * loop pass starts from a known state. command hides the difference between modes: a single key in
 * graphical mode, or the soft-key popup plus down presses in simple mode. Results are judged
 * mainly by the glyph offset of the top row, the line number, the selection range and a count of
 * selection-coloured pixels.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

import sama.framework.app.AppStorage;
import sama.framework.app.Application;
import unnamed.AppSettings;
import unnamed.BackgroundScreen;
import unnamed.DialogScreen;
import unnamed.Engine;
import unnamed.LayoutItem;
import unnamed.ScrollTooltip;
import unnamed.TextLayout;
import unnamed.Theme;

/** Reading a chapter: the chapter list, the reader, go to verse, go to, resume. */
public class ReaderTest {
    @BeforeClass
    public static void start() throws Exception {
        AppTestSupport.start();
    }

    /** Simple mode (no engine, low memory) or graphical (an Engine). */
    private static void mode(boolean simple) {
        Application.hasLowMemory = simple;
        Application.engine = simple ? null : new Engine();
        // Full screen is a static flag, so it is cleared here; otherwise an earlier test's state
        // would shift the layout.
        ReaderScreen.offlineMode = false;
        // The tooltip's last position is static as well, and open clears it again before each new
        // reader.
        ScrollTooltip.lastPosition = null;
        // Rebuilds the main menu for the new mode.
        MainMenuScreen.resetInstance();
    }

    /** A reader of the chapter, at its start. */
    private static ReaderScreen open(int chapter) {
        ScrollTooltip.lastPosition = null;
        AppConfig.getInstance().select(chapter);
        ReaderScreen reader = new ReaderScreen(AppConfig.getInstance(), null);
        AppTestSupport.show(reader);
        return reader;
    }

    /** A reader command: its key in the graphical mode, its popup row in the simple one. */
    private static void command(boolean simple, int key, int row) throws Exception {
        if (!simple) {
            AppTestSupport.key(key);
            return;
        }
        // The popup opens on the right soft key normally and on the left one while offlineMode
        // (full screen) is set.
        AppTestSupport.key(ReaderScreen.offlineMode ? -6 : -7);
        // row counts down presses from the popup's first entry, and fire then picks that entry.
        for (int i = 0; i < row; i++) {
            AppTestSupport.key(-2);
        }
        AppTestSupport.key(-5);
    }

    /** Glyph offset of the first row on screen. */
    private static int top(ReaderScreen reader) {
        // World items are the visible rows, so the first row's start is the glyph offset shown at
        // the top.
        return ((LayoutItem) reader.world.getItems().firstElement()).start;
    }

    /** True when glyph i lies in the first row on screen. */
    private static boolean inTopRow(ReaderScreen reader, int i) {
        LayoutItem row = (LayoutItem) reader.world.getItems().firstElement();
        return row.start <= i && i < row.end;
    }

    /** Pixels of the screen in the selection colour, right of the scroll bar. */
    private static int highlighted() throws Exception {
        // The pause lets the repaint reach the display image before it is read.
        Thread.sleep(200);
        BufferedImage image = (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay()
                .getDisplayImage()).getImage();
        int n = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            // x starts at 20 so the scroll bar's pixels are not counted.
            for (int x = 20; x < image.getWidth(); x++) {
                // Only exact RGB matches with the theme selection colour count; the alpha byte is
                // masked off.
                n += (image.getRGB(x, y) & 0xFFFFFF) == Theme.selectionColor ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void chapterListOpensAChapterAndBackReturns() throws Exception {
        // m 0 runs simple mode and m 1 graphical mode.
        for (int m = 0; m < 2; m++) {
            mode(m == 0);
            AppConfig list = AppConfig.getInstance();
            list.select(1);
            AppTestSupport.show(list);
            // All 114 chapters are listed. Down then fire from chapter 1 opens chapter 2, and -6
            // must return to the same list object.
            assertEquals(114, list.contentView.size());
            AppTestSupport.key(-2);
            AppTestSupport.key(-5);
            assertTrue(AppTestSupport.current() instanceof ReaderScreen);
            assertEquals(2, list.getSuraNumber());
            AppTestSupport.key(-6);
            assertSame(list, AppTestSupport.current());
        }
    }

    @Test
    public void readerShowsTheChapterAndScrollsByKeysAndDragging() throws Exception {
        for (int m = 0; m < 2; m++) {
            mode(m == 0);
            ReaderScreen reader = open(2);
            TextLayout text = reader.world;
            // The layout holds one glyph per character of the chapter text and one item per
            // visible line.
            assertEquals(AppConfig.getInstance().getSuraText().length(), text.getText().length);
            assertEquals(text.visibleLines, text.getItems().size());
            int line = text.getLine();
            AppTestSupport.key(-2);
            assertEquals(line + 1, text.getLine());
            DisplayAccess da = MIDletBridge.getMIDletAccess().getDisplayAccess();
            // Two upward drags to the same point, then a release, must scroll more than three
            // lines past the starting line, well beyond the one key press.
            da.pointerPressed(120, 200);
            da.pointerDragged(120, 100);
            da.pointerDragged(120, 100);
            da.pointerReleased(120, 100);
            Thread.sleep(200);
            assertTrue(text.getLine() > line + 3);
        }
    }

    /** The star switches the layout at the same verse; '#' goes full screen and back. */
    @Test
    public void fontStyleKeepsThePlaceAndFullScreenToggles() throws Exception {
        mode(false);
        ReaderScreen reader = open(2);
        // Thirty down presses move into the chapter, so a style change that lost the place would
        // show.
        for (int i = 0; i < 30; i++) {
            AppTestSupport.key(-2);
        }
        int verse = reader.parsePageNumber();
        int style = AppSettings.getInstance().getFontStyle();
        TextLayout before = reader.world;
        // '*' changes the font style and builds a new TextLayout; findPage on the remembered verse
        // must then put its selection start on the top row.
        AppTestSupport.key('*');
        assertTrue(style != AppSettings.getInstance().getFontStyle());
        assertNotSame(before, reader.world);
        reader.findPage(verse);
        assertTrue(inTopRow(reader, ReaderScreen.getSelStart(reader)));

        for (int m = 0; m < 2; m++) {
            boolean simple = m == 1;
            mode(simple);
            reader = open(2);
            for (int i = 0; i < 10; i++) {
                AppTestSupport.key(-2);
            }
            int top = top(reader);
            // '#' in graphical mode, or popup row 3 in simple mode, turns full screen on. The text
            // then starts at y 5 in simple mode and y 0 in graphical mode, with a BackgroundScreen
            // behind it in graphical mode.
            command(simple, '#', 3);
            assertTrue(ReaderScreen.offlineMode);
            assertEquals(simple ? 5 : 0, reader.world.bounds.y);
            assertTrue(simple || ReaderScreen.getBackground(reader) instanceof BackgroundScreen);
            command(simple, '#', 3);
            assertFalse(ReaderScreen.offlineMode);
            assertTrue(reader.world.bounds.y > 0);
            // Back from full screen, the old top glyph must lie between the new top and the end of
            // the current item.
            assertTrue(top(reader) <= top && top < reader.world.getCurrentItem().end);
        }
    }

    @Test
    public void goToVerseHighlightsTheVerseAndZeroEmptyOrPastTheEndChangeNothing() throws Exception {
        for (int m = 0; m < 2; m++) {
            boolean simple = m == 0;
            mode(simple);
            ReaderScreen reader = open(2);
            // '5', or popup row 5 in simple mode, opens a number dialog. Typing 30 and fire
            // returns to the same reader with more than 200 selection-coloured pixels.
            command(simple, '5', 5);
            assertTrue(AppTestSupport.current() instanceof DialogScreen);
            AppTestSupport.key('3');
            AppTestSupport.key('0');
            AppTestSupport.key(-5);
            assertSame(reader, AppTestSupport.current());
            assertTrue(highlighted() > 200);
            reader.findPage(30);
            assertTrue(top(reader) <= ReaderScreen.getSelStart(reader));
            assertTrue(reader.world.getCurrentItem().end > ReaderScreen.getSelStart(reader));

            // "0", nothing, and 287 (past the 286 verses the go-to list shows below) must each
            // leave the top row unmoved and show no selection colour.
            String[] inputs = {"0", "", "287"};
            for (int i = 0; i < inputs.length; i++) {
                int top = top(reader);
                command(simple, '5', 5);
                for (int k = 0; k < inputs[i].length(); k++) {
                    AppTestSupport.key(inputs[i].charAt(k));
                }
                AppTestSupport.key(-5);
                assertEquals(inputs[i], top, top(reader));
                assertEquals(inputs[i], 0, highlighted());
            }
        }
    }

    @Test
    public void goToListBringsTheReaderToTheVerse() throws Exception {
        for (int m = 0; m < 2; m++) {
            boolean simple = m == 0;
            mode(simple);
            ReaderScreen reader = open(2);
            // '3', or popup row 2, opens the go-to list with one entry per verse; Back must return
            // to the reader still at offset 0.
            command(simple, '3', 2);
            GotoScreen list = (GotoScreen) AppTestSupport.current();
            assertEquals(286, list.contentView.size());
            AppTestSupport.key(-6);
            assertSame(reader, AppTestSupport.current());
            assertEquals(0, top(reader));
            command(simple, '3', 2);
            list = (GotoScreen) AppTestSupport.current();
            // The list index is set directly instead of by key presses; after fire, marker [39]
            // must be on the top row.
            list.contentView.selectedIndex = 39;
            AppTestSupport.key(-5);
            assertSame(reader, AppTestSupport.current());
            assertTrue(inTopRow(reader, AppConfig.getInstance().getSuraText().toString().indexOf("[39]")));
        }
    }

    /** The last reader command saves chapter, line and full screen; with no record the reader starts at the top. */
    @Test
    public void resumeReopensTheSavedChapterAndLineOrTheStart() throws Exception {
        for (int m = 0; m < 2; m++) {
            boolean simple = m == 0;
            mode(simple);
            // Deleting the _lpos record store sets up the case with no saved place, where resume
            // must open at offset 0.
            if (AppStorage.exists("_lpos")) {
                RecordStore.deleteRecordStore("_lpos");
            }
            ReaderScreen reader = resume(simple);
            assertEquals(0, top(reader));

            reader = open(3);
            for (int i = 0; i < 20; i++) {
                AppTestSupport.key(-2);
            }
            // Only the graphical run turns full screen on, so the final check expects offlineMode
            // to be true just in that mode.
            if (!simple) {
                AppTestSupport.key('#');
            }
            int line = reader.world.getLine();
            // Leaving the reader (-6 in simple mode, -7 in graphical) returns to the chapter list.
            // Chapter 5 and full screen off are then set by hand, so resume has to restore chapter
            // 3, the line and the full-screen flag on its own.
            AppTestSupport.key(simple ? -6 : -7);
            assertSame(AppConfig.getInstance(), AppTestSupport.current());
            AppConfig.getInstance().select(5);
            ReaderScreen.offlineMode = false;

            reader = resume(simple);
            assertEquals(3, AppConfig.getInstance().getSuraNumber());
            assertEquals(line, reader.world.getLine());
            assertEquals(!simple, ReaderScreen.offlineMode);
        }
    }

    /** Resume from the main menu: the list's first entry, or the carousel's slide left of the start. */
    private static ReaderScreen resume(boolean simple) throws Exception {
        // The menu is rebuilt and shown again. In graphical mode, left (-3) turns the carousel
        // before fire.
        MainMenuScreen.resetInstance();
        AppTestSupport.show(MainMenuScreen.getInstance());
        if (!simple) {
            AppTestSupport.key(-3);
        }
        AppTestSupport.key(-5);
        return (ReaderScreen) AppTestSupport.current();
    }

    /**
     * The verse search: verse 1 from 0, a verse from past the previous marker to before its own,
     * the last verse to the end of the searched text; jumpToPage puts the previous marker on the
     * top row, or shows the end.
     */
    @Test
    public void verseRangesOfFindPageScrollToPageAndJumpToPage() throws Exception {
        mode(true);
        ReaderScreen reader = open(2);
        String s = AppConfig.getInstance().getSuraText().toString();
        int[] verses = {1, 124, 286};
        for (int i = 0; i < verses.length; i++) {
            int v = verses[i];
            int marker = s.indexOf("[" + (v - 1) + "]");
            assertTrue(reader.findPage(v));
            int start = ReaderScreen.getSelStart(reader);
            // A verse starts the marker's digit count plus 4 past the previous marker's '[', which
            // is two characters after its ']'. For v 124, with "[123]" at index i, start is i+7.
            // For v 1 no "[0]" exists and start is 0.
            assertEquals(v == 1 ? 0 : marker + String.valueOf(v - 1).length() + 4, start);
            // A verse ends one character before its own marker's '['.
            assertEquals(s.indexOf("[" + v + "]") - 1, ReaderScreen.getSelEnd(reader));

            reader.world.scrollToTop();
            reader.scrollToPage(v);
            assertTrue(top(reader) <= start && start < reader.world.getCurrentItem().end);

            reader.world.scrollToTop();
            reader.jumpToPage(v);
            // 286 is the last verse, so jumpToPage can only scroll to the end; the current item
            // then reaches the text's length.
            if (v == 286) {
                assertEquals(s.length(), reader.world.getCurrentItem().end);
            } else {
                assertTrue(inTopRow(reader, Math.max(0, marker)));
            }
        }
    }

    /** The number of the first marker from the top row on: one digit, then three. */
    @Test
    public void parsePageNumberReadsTheFirstMarkerFromTheTop() throws Exception {
        mode(true);
        ReaderScreen reader = open(2);
        // The first marker at the top is [1]. After jumpToPage(124), the top row holds marker
        // [123], so 123 is read.
        assertEquals(1, reader.parsePageNumber());
        reader.jumpToPage(124);
        assertEquals(123, reader.parsePageNumber());
    }
}
