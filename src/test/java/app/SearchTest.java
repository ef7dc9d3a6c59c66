package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AppSettings;
import unnamed.ArabicTextLayout;
import unnamed.GameScreen;
import unnamed.MenuEntry;
import unnamed.PageSearchTask;
import unnamed.Platform;
import unnamed.ResourceLoader;
import unnamed.SearchMatch;
import unnamed.SearchResults;
import unnamed.VirtualKeyboard;

/** The search from the reader, its hits and the list of all results, and the rules under them. */
public class SearchTest {
    /** Taps on the letter keys of the 240x320 keyboard: noon, waw, reh; and jeh. */
    private static final int[] NUR = {159, 256, 133, 256, 172, 178};
    private static final int[] JEH = {121, 178};

    @BeforeClass
    public static void start() throws Exception {
        AppTestSupport.start();
    }

    /** From a search form over chapter 1: types the query, goes down to row and searches. */
    private static PageListScreen search(int[] letters, int row) throws Exception {
        AppConfig.getInstance().select(1);
        AppTestSupport.show(new SearchScreen(1, new ReaderScreen(AppConfig.getInstance(), null)));
        AppTestSupport.tap(120, GameScreen.headerHeight() + Platform.smallFont().height + 20);
        for (int i = 0; i < letters.length; i += 2) {
            AppTestSupport.tap(letters[i], letters[i + 1]);
        }
        AppTestSupport.tap(28, 292);
        for (int i = 0; i < row; i++) {
            AppTestSupport.key(-2);
        }
        AppTestSupport.key(-5);
        PageListScreen list = (PageListScreen) AppTestSupport.current();
        for (int i = 0; i < 200 && list.searching; i++) {
            Thread.sleep(50);
        }
        return list;
    }

    @Test
    public void searchInChapterListsAndKeepsItsHits() throws Exception {
        PageListScreen list = search(NUR, 0);
        assertEquals(2, list.contentView.size());
        Vector kept = SearchResults.getInstance().getResults(1);
        assertEquals(2, kept.size());
        assertEquals(3, ((SearchMatch) kept.elementAt(0)).verse);
        assertEquals(6, ((SearchMatch) kept.elementAt(1)).verse);
    }

    @Test
    public void hitOpensReaderWithItSelected() throws Exception {
        search(NUR, 0);
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        ReaderScreen reader = (ReaderScreen) AppTestSupport.current();
        assertEquals(1, AppConfig.getInstance().getSuraNumber());
        assertEquals("\u0646\u064f\u0648\u0631", reader.world.getSelectedText());
    }

    /** The viewer's list of verses (its fourth button), and back to the viewer at the one chosen. */
    @Test
    public void viewerVerseListShowsTheChosenVerse() throws Exception {
        AppConfig.getInstance().select(2);
        PlayerScreen viewer = new PlayerScreen(AppConfig.getInstance(), 1, null);
        AppTestSupport.show(viewer);
        AppTestSupport.key(-7);
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        PageListScreen verses = (PageListScreen) AppTestSupport.current();
        assertEquals(286, verses.contentView.size());
        for (int i = 0; i < 29; i++) {
            AppTestSupport.key(-2);
        }
        AppTestSupport.key(-5);
        assertSame(viewer, AppTestSupport.current());
        assertTrue(viewer.world.getLine() > viewer.world.visibleLines);
    }

    @Test
    public void allResultsListsKeptHitsAndShowsTheirVerse() throws Exception {
        search(NUR, 0);
        SearchResultScreen all = new SearchResultScreen();
        AppTestSupport.show(all);
        assertEquals(2, all.contentView.size());
        AppTestSupport.key(-5);
        VerseScreen verse = (VerseScreen) AppTestSupport.current();
        assertTrue(verse.world.getText().length > 0);
        AppTestSupport.key(-6);
        assertSame(all, AppTestSupport.current());
        AppTestSupport.key(-6);
        assertSame(MainMenuScreen.getInstance(), AppTestSupport.current());
    }

    @Test
    public void emptyQueryOpensTheKeyboardInstead() throws Exception {
        AppTestSupport.show(new SearchScreen(1, new ReaderScreen(AppConfig.getInstance(), null)));
        AppTestSupport.key(-5);
        assertTrue(AppTestSupport.current() instanceof VirtualKeyboard);
    }

    @Test
    public void noMatchGivesAnEmptyList() throws Exception {
        PageListScreen list = search(JEH, 1);
        assertEquals(0, list.contentView.size());
        for (int k = 1; k <= 114; k++) {
            assertEquals(0, SearchResults.getInstance().getResults(k).size());
        }
    }

    /** Marks and shadda letters are passed over, and the hit is placed back in the raw text. */
    @Test
    public void findShapedMatchMapsTheHitBack() {
        // Kasra and sukun before the hit, the shadda letter 'a' inside it.
        assertArrayEquals(new int[] {6, 11, 4}, ArabicTextLayout.findShapedMatch(new StringBuffer("\u0628\u0633\u0645 \u0627\u0644\u0644\u0647"),
                new StringBuffer("\u0628\u0650\u0633\u0652\u0645 \u0627\u0644\u0644a\u0647"), "\u0627\u0644\u0644\u0647", -1));
        // A fatha just before the hit's first letter, a damma inside it.
        assertArrayEquals(new int[] {2, 6, 1}, ArabicTextLayout.findShapedMatch(new StringBuffer("\u0648\u0646\u0648\u0631"),
                new StringBuffer("\u0648\u064e\u0646\u064f\u0648\u0631"), "\u0646\u0648\u0631", -1));
        // A shadda and fatha before the hit count as the one letter they stand for.
        assertArrayEquals(new int[] {3, 6, 2}, ArabicTextLayout.findShapedMatch(new StringBuffer("\u0631 \u0646\u0648\u0631"),
                new StringBuffer("\u0631\u0651\u064e \u0646\u0648\u0631"), "\u0646\u0648\u0631", -1));
    }

    /** Records what a search task reports. */
    private static final class Hits extends PageListScreen {
        final Vector found = new Vector();
        boolean done;

        Hits() {
            super(null, null, 0, null);
        }

        public void addResult(int entry, int[] match, StringBuffer context, String label, int reference) {
            found.addElement(new Object[] {match, context.toString(), new Integer(reference)});
        }

        public void finish() {
            done = true;
        }

        Hits await() throws Exception {
            for (int i = 0; i < 200 && !done; i++) {
                Thread.sleep(50);
            }
            return this;
        }
    }

    /** "(" comes after two spaces, ")" after one and drops the unit after it unless it is the last. */
    @Test
    public void chapterFileDecoding() throws Exception {
        MenuEntry last = AppConfig.getInstance().entryAt(113);
        String name = last.fileName;
        last.fileName = "t";
        try {
            Hits hits = new Hits();
            new ResourceLoader(hits, "\u0646", 114).start();
            Object[] hit = (Object[]) hits.await().found.elementAt(0);
            assertEquals(1, hits.found.size());
            assertEquals("\u0633  (\u0628 )\u0646 )", hit[1]);
            assertArrayEquals(new int[] {8, 9, 7}, (int[]) hit[0]);
        } finally {
            last.fileName = name;
        }
    }

    /** A commentary hit comes with the number of the nearest "(n)" before it, or 1. */
    @Test
    public void commentaryHitReference() throws Exception {
        AppSettings settings = AppSettings.getInstance();
        int source = settings.pageSource;
        settings.pageSource = 9;
        try {
            Hits hits = new Hits();
            new PageSearchTask(hits, "\u0646\u0648\u0631", 1).start();
            hits.await();
            assertEquals(2, hits.found.size());
            assertEquals(new Integer(1), ((Object[]) hits.found.elementAt(0))[2]);
            assertEquals(new Integer(4), ((Object[]) hits.found.elementAt(1))[2]);
        } finally {
            settings.pageSource = source;
            AppConfig.getInstance().cache.clear();
        }
    }
}
