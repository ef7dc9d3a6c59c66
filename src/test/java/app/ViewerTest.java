/*
 * Checks the commentary viewer opened from a reader. Command '2' opens pages from a source that
 * depends on QuranApp.appType, command '1' opens the whole chapter, and the tests cover the
 * viewer's popup rows, its menu of page turns and its seek. PageManager's firstPage and lastPage
 * hold the range of verses loaded and are read after each step. The @After sets appType back to 4,
 * so a test that changes it doesn't carry that into the next.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AppSettings;
import unnamed.DialogScreen;
import unnamed.LayoutItem;
import unnamed.PageManager;

/** The commentary viewer: the reader's pages and viewer commands, the viewer, its menu. */
public class ViewerTest {
    /**
     * This is the shared instance the screens load into, so its fields show what the last command
     * loaded.
     */
    private final PageManager pages = PageManager.getInstance();

    @BeforeClass
    public static void start() throws Exception {
        AppTestSupport.start();
        AppTestSupport.key(-5); // the graphical mode, then the activation form
    }

    @After
    public void defaultType() {
        QuranApp.appType = 4;
    }

    /** A reader of chapter k with verse v's marker on its top row. */
    private static ReaderScreen reader(int k, int v) {
        AppConfig.getInstance().select(k);
        ReaderScreen reader = new ReaderScreen(AppConfig.getInstance(), null);
        AppTestSupport.show(reader);
        // The argument is one past the verse: reader(2, 38) passes 39, and parsePageNumber then
        // reads 38.
        reader.jumpToPage(v + 1);
        return reader;
    }

    private PlayerScreen viewer() {
        assertTrue(AppTestSupport.current() instanceof PlayerScreen);
        return (PlayerScreen) AppTestSupport.current();
    }

    @Test
    public void pagesCommandOpensTheSourceOfTheAppType() throws Exception {
        // Each pair is an appType and the source that type gives. Type 1 keeps the preset source
        // 2, so {1, 2} checks that the preset is left alone.
        int[][] typeAndSource = {{0, 0}, {4, 3}, {1, 2}};
        for (int i = 0; i < typeAndSource.length; i++) {
            QuranApp.appType = typeAndSource[i][0];
            AppSettings.getInstance().pageSource = 2; // kept by type 1
            ReaderScreen reader = reader(2, 38);
            assertEquals(38, reader.parsePageNumber());
            AppTestSupport.key('2');
            assertEquals(typeAndSource[i][1], AppSettings.getInstance().pageSource);
            // Verse 38 lies in the page of verses 36 to 40.
            assertEquals("the page that holds verse 38", 36, pages.firstPage);
            assertEquals(40, pages.lastPage);
            assertEquals("the viewer starts with note 36", 36, viewer().readPageNumber());
        }
    }

    @Test
    public void otherAppTypesChooseTheSourceAndStoreIt() throws Exception {
        // Type 2 asks for the source in a dialog; one down and fire pick source 1, which is then
        // stored.
        QuranApp.appType = 2;
        AppSettings.getInstance().pageSource = 0;
        reader(2, 1);
        AppTestSupport.key('2');
        assertTrue(AppTestSupport.current() instanceof DialogScreen);
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        assertEquals(1, AppSettings.getInstance().pageSource);
        assertEquals(1, pages.firstPage);
        assertTrue(viewer().world.getText().length > 0);
    }

    @Test
    public void viewerCommandOpensTheWholeChapterAtTheTopVerse() throws Exception {
        ReaderScreen reader = reader(2, 123);
        // parsePageNumber must read all three digits of 123.
        assertEquals("three digits", 123, reader.parsePageNumber());
        AppTestSupport.key('1');
        assertEquals(1, pages.firstPage);
        assertEquals(286, pages.lastPage);
        // The reading is one below the verse asked for, as in seekAndReadTheVerseOnTop, where 150
        // reads 149.
        assertEquals("note 123 starts on the top row", 122, viewer().readPageNumber());
    }

    /** Go to verse, the list of verses, the text view, the star, and Back to the reader. */
    @Test
    public void viewerButtons() throws Exception {
        ReaderScreen reader = reader(2, 1);
        AppTestSupport.key('1');
        PlayerScreen viewer = viewer();
        // The popup's rows: play, star, list, text view, go to verse.
        AppTestSupport.key(-7);
        // Four downs reach "go to verse"; typing 2, 0, 0 and firing seek to verse 200, which reads
        // back as 199.
        for (int i = 0; i < 4; i++) {
            AppTestSupport.key(-2);
        }
        AppTestSupport.key(-5);
        AppTestSupport.key('2');
        AppTestSupport.key('0');
        AppTestSupport.key('0');
        AppTestSupport.key(-5);
        assertEquals(viewer, AppTestSupport.current());
        assertEquals(199, viewer.readPageNumber());

        int style = AppSettings.getInstance().fontStyle;
        AppTestSupport.key(-7);
        // The popup's second row, the star, changes the font style, and the viewer must keep its
        // place through the new layout.
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        assertTrue(style != AppSettings.getInstance().fontStyle);
        assertEquals("the star keeps the place", 199, viewer.readPageNumber());

        AppTestSupport.key(-7);
        AppTestSupport.key(-2);
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        assertTrue(AppTestSupport.current() instanceof PageListScreen);
        AppTestSupport.show(viewer);
        // Three downs reach the fourth row, the text view.
        AppTestSupport.key(-7);
        for (int i = 0; i < 3; i++) {
            AppTestSupport.key(-2);
        }
        AppTestSupport.key(-5);
        TextScreen view = (TextScreen) AppTestSupport.current();
        // Both first layout items must start at the same offset of the text.
        assertEquals("the text view opens at the viewer's top row", ((LayoutItem) viewer.world.getItems().firstElement()).start,
                ((LayoutItem) view.world.getItems().firstElement()).start);
        AppTestSupport.show(viewer);
        AppTestSupport.key(-6);
        assertEquals(reader, AppTestSupport.current());
    }

    /** The pages viewer's Back leads to its menu: next and previous page stop at the ends. */
    @Test
    public void viewerMenuTurnsPages() throws Exception {
        ReaderScreen reader = reader(1, 1);
        AppTestSupport.key('2');
        // Chapter 1's first page holds verses 1 to 5, and Back from the viewer opens the menu.
        assertEquals(5, pages.lastPage);
        AppTestSupport.key(-6);
        ViewerMenu menu = (ViewerMenu) AppTestSupport.current();
        // The menu's second row turns to the previous page, so at verse 1 it stays in the menu.
        // Moving back to the first row turns to the next page, verses 6 to 7, cut at the chapter's
        // seven verses.
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        assertEquals("no page before verse 1", menu, AppTestSupport.current());
        AppTestSupport.key(-1);
        AppTestSupport.key(-5);
        assertEquals(6, pages.firstPage);
        assertEquals("never past the verse count", 7, pages.lastPage);
        viewer();
        AppTestSupport.key(-6);
        menu = (ViewerMenu) AppTestSupport.current();
        // A new menu starts on its first row, the next page, which stays in the menu at the last
        // verse.
        AppTestSupport.key(-5);
        assertEquals("no page after the last verse", menu, AppTestSupport.current());
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        assertEquals("back to the same verses", 1, pages.firstPage);
        assertEquals(5, pages.lastPage);

        PlayerScreen viewer = viewer();
        // The menu that showMenu gives returns to the viewer on Back. After that, one Back opens
        // the pages menu and the next returns to the reader.
        viewer.showMenu();
        AppTestSupport.key(-6);
        assertEquals("the menu after recitation leads back to the viewer", viewer, AppTestSupport.current());
        AppTestSupport.key(-6);
        AppTestSupport.key(-6);
        assertEquals(reader, AppTestSupport.current());
    }

    /** seekToPage puts the marker before the verse on top; readPageNumber reads the top marker. */
    @Test
    public void seekAndReadTheVerseOnTop() throws Exception {
        reader(2, 1);
        // The constructor's second argument is the verse to show; verse 1 reads 1, and verse 150
        // reads 149 because the marker before it is put on top.
        assertEquals(1, new PlayerScreen(null, 1, null).readPageNumber());
        assertEquals(149, new PlayerScreen(null, 150, null).readPageNumber());
        PlayerScreen last = new PlayerScreen(null, 286, null);
        // The last verse can't come to the top, so the top marker is at most 285 and the view
        // can't scroll further down.
        assertTrue(last.readPageNumber() <= 285);
        assertFalse("the last row is in view", last.world.scrollDown());
    }
}
