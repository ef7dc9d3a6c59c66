/*
 * Drives the running app with emulated key presses to check verse bookmarks from the reader, the
 * verse list and the main menu. Each test asserts which screen is current and what the shared
 * Bookmarks singleton holds. The class setup runs once and moves the app into the graphical engine
 * before any test opens a screen. Bookmarks and AppConfig are singletons shared by all tests, so
 * each test uses a different chapter, and the main-menu test counts stored chapters instead of
 * assuming a fixed number.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

import app.AppConfig;
import app.AppTestSupport;
import app.BookmarksMenu;
import app.ChapterNames;
import app.MainMenuScreen;
import app.ModeMenuScreen;
import app.ReaderScreen;
import app.VerseListScreen;
import sama.framework.app.Application;

/** Verse lists in the graphical mode, behind the activation gate; each test uses its own chapter. */
public class BookmarksTest {
    @BeforeClass
    public static void graphicalMode() throws Exception {
        // Starting the app and choosing from the mode menu must come first, because every screen
        // below is shown through the engine this creates.
        AppTestSupport.start();
        AppTestSupport.show(new ModeMenuScreen());
        AppTestSupport.key(-5);
        // A non-null engine confirms that the -5 choice really entered the graphical mode.
        assertNotNull(Application.engine);
    }

    /** Chooses row n of the open screen's soft-key popup. */
    private static void command(int row) throws Exception {
        // Row 0 is the popup's first row: -7 opens the popup, each -2 moves down one row, and -5
        // chooses.
        AppTestSupport.key(-7);
        for (int i = 0; i < row; i++) {
            AppTestSupport.key(-2);
        }
        AppTestSupport.key(-5);
    }

    private static ReaderScreen reader(int chapter) {
        // The chapter is selected in the shared config before the reader is built from that
        // config, so the reader opens on chapter n.
        AppConfig.getInstance().select(chapter);
        ReaderScreen reader = new ReaderScreen(AppConfig.getInstance(), null);
        AppTestSupport.show(reader);
        return reader;
    }

    @Test
    public void optionsAddTheVerseAtTheTopOnceAndCancelAddsNothing() throws Exception {
        ReaderScreen reader = reader(2);
        for (int i = 0; i < 10; i++) {
            AppTestSupport.key(-2);
        }
        int verse = reader.parsePageNumber();
        assertTrue(verse > 1);
        command(3);
        assertTrue("the options dialog", AppTestSupport.current() instanceof DialogScreen);
        // The -6 key cancels the options dialog; the test then checks that the reader is current
        // again and that nothing was stored.
        AppTestSupport.key(-6);
        assertEquals(reader, AppTestSupport.current());
        assertTrue(Bookmarks.getInstance().getVerses(2).isEmpty());
        // Each round opens options, confirms with -5, and dismisses the "verse added" dialog with
        // a second -5. Adding the same verse twice must still leave one entry.
        for (int i = 0; i < 2; i++) {
            command(3);
            AppTestSupport.key(-5);
            assertTrue("verse added", AppTestSupport.current() instanceof DialogScreen);
            AppTestSupport.key(-5);
        }
        assertEquals(reader, AppTestSupport.current());
        assertEquals("[" + verse + "]", Bookmarks.getInstance().getVerses(2).toString());
    }

    /** The reader's verse list; Show opens a reader whose top row holds the verse, highlighted. */
    @Test
    public void showOpensTheReaderAtTheVerse() throws Exception {
        // Both verses are stored before the reader opens, so the verse list built from popup row 9
        // shows two rows.
        Bookmarks.getInstance().add(4, 1);
        Bookmarks.getInstance().add(4, 30);
        ReaderScreen reader = reader(4);
        command(9);
        VerseListScreen list = (VerseListScreen) AppTestSupport.current();
        assertEquals(2, list.contentView.size());
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        assertTrue(AppTestSupport.current() instanceof ReaderScreen && AppTestSupport.current() != reader);
        // Reads the emulator's display as a BufferedImage, so pixels can be checked after the new
        // reader paints.
        BufferedImage shot = (BufferedImage) ((J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage()).getImage();
        int highlighted = 0;
        // Counts pixels of exactly the selection colour in the 20 rows just below the header,
        // across the full 240-pixel width. More than 100 means a highlighted band lies on the top
        // row.
        for (int y = GameScreen.headerHeight(); y < GameScreen.headerHeight() + 20; y++) {
            for (int x = 0; x < 240; x++) {
                highlighted += (shot.getRGB(x, y) & 0xFFFFFF) == Theme.selectionColor ? 1 : 0;
            }
        }
        assertTrue(highlighted > 100);
        // The -6 key closes only the second reader, which shows that screens return to the one
        // that opened them.
        AppTestSupport.key(-6);
        assertEquals("back to the first reader", reader, AppTestSupport.current());
    }

    /** Delete asks first, removes the selected verse, and after the last one clears the chapter's mark. */
    @Test
    public void deleteAsksRemovesAndUnmarksTheChapterAfterTheLast() throws Exception {
        Bookmarks.getInstance().add(3, 4);
        Bookmarks.getInstance().add(3, 7);
        AppConfig.getInstance().refreshBookmarks();
        // Menu entries are zero-based, so entryAt(2) is chapter 3. An icon path appears only after
        // refreshBookmarks has seen the stored verses.
        assertNotNull(AppConfig.getInstance().entryAt(2).getIconPath());
        VerseListScreen list = new VerseListScreen(3, reader(3));
        AppTestSupport.show(list);
        AppTestSupport.key(-2);
        command(2);
        assertTrue("asks", AppTestSupport.current() instanceof DialogScreen);
        // While the confirmation dialog is open, both verses are still stored; removal happens
        // only on -7.
        assertEquals(2, Bookmarks.getInstance().getVerses(3).size());
        AppTestSupport.key(-7);
        assertEquals(list, AppTestSupport.current());
        assertEquals("[4]", Bookmarks.getInstance().getVerses(3).toString());
        assertEquals(1, list.contentView.size());
        assertNotNull(AppConfig.getInstance().entryAt(2).getIconPath());
        command(2);
        AppTestSupport.key(-7);
        assertEquals(0, list.contentView.size());
        assertNull(AppConfig.getInstance().entryAt(2).getIconPath());
    }

    /** Main-menu entry 3 lists the chapters holding bookmarks; one opens as the chapter being read. */
    @Test
    public void allBookmarksListTheChaptersAndOpenOne() throws Exception {
        Bookmarks.getInstance().add(110, 3);
        // The menu is rebuilt, so that its entries reflect the bookmark stored on the line above.
        MainMenuScreen.resetInstance();
        AppTestSupport.show(MainMenuScreen.getInstance());
        AppTestSupport.key(-4);
        AppTestSupport.key(-4);
        AppTestSupport.key(-5);
        BookmarksMenu chapters = (BookmarksMenu) AppTestSupport.current();
        int holding = 0;
        // Other tests may already have stored verses in other chapters, so the expected row count
        // is recomputed over chapters 1 to 114.
        for (int k = 1; k <= 114; k++) {
            holding += Bookmarks.getInstance().getVerses(k).isEmpty() ? 0 : 1;
        }
        assertEquals(holding, chapters.contentView.size());
        for (int i = 1; i < holding; i++) {
            AppTestSupport.key(-2);
        }
        // Chapter 110 is the highest chapter these tests store, and it is expected on the last
        // row. ChapterNames is zero-based, so its name is at index 109.
        assertEquals("the last row", "110. " + ChapterNames.persianNames[109], chapters.contentView.getSelected().text);
        AppTestSupport.key(-5);
        VerseListScreen list = (VerseListScreen) AppTestSupport.current();
        assertEquals(110, AppConfig.getInstance().getSuraNumber());
        // Opening the chapter row sets it as the chapter being read. The verse list then selects
        // the stored verse, because a row's id is its verse number.
        assertEquals(3, list.contentView.getSelected().id);
        AppTestSupport.key(-6);
        assertEquals(chapters, AppTestSupport.current());
        AppTestSupport.key(-6);
        assertEquals(MainMenuScreen.getInstance(), AppTestSupport.current());
    }

    /** One entry per verse, removing an absent verse changes nothing, and the store keeps them. */
    @Test
    public void rulesNoDuplicateAbsentRemovalAndPersistence() {
        Bookmarks.getInstance().add(9, 5);
        // The second add of verse 5 and the removal of the absent verse 6 must leave the list
        // unchanged.
        Bookmarks.getInstance().add(9, 5);
        Bookmarks.getInstance().remove(9, 6);
        Bookmarks.getInstance().add(9, 2);
        // Verses keep the order in which they were added ([5, 2]), not numeric order.
        assertEquals("[5, 2]", Bookmarks.getInstance().getVerses(9).toString());
        // A fresh Bookmarks instance reads the store, which shows that add and remove write
        // through immediately.
        assertEquals("read again from the store", "[5, 2]", new Bookmarks().getVerses(9).toString());
        Bookmarks.getInstance().remove(9, 5);
        assertEquals("[2]", new Bookmarks().getVerses(9).toString());
    }
}
