package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AppSettings;
import unnamed.DialogScreen;
import unnamed.PageManager;
import unnamed.PlaybackClock;
import unnamed.ProgressIndicator;

/**
 * Recitation from the memory card's sdcard/recitation/1.amr (chapter 1 only), in the reader and
 * in the viewer. Each verse's sample has its own length, so the duration tells which was read.
 */
public class RecitationTest {
    /** Microseconds of the samples of verses 1 to 7. */
    private static final long[] DURATIONS = {1200000, 3000000, 1000000, 1400000, 1100000, 1300000, 1600000};

    @BeforeClass
    public static void graphicalMode() throws Exception {
        AppTestSupport.start();
        AppTestSupport.show(new ModeMenuScreen());
        AppTestSupport.key(-5);
    }

    private static ReaderScreen openReader(int chapter) {
        AppConfig.getInstance().select(chapter);
        ReaderScreen reader = new ReaderScreen(AppConfig.getInstance(), null);
        AppTestSupport.show(reader);
        return reader;
    }

    private static boolean waitFor(BooleanSupplier condition, long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void readerPlaysVerseByVerseUntilStopped() throws Exception {
        ReaderScreen reader = openReader(1);
        int top = reader.parsePageNumber();
        AppTestSupport.key(-5); // FIRE: the default button, Play
        assertTrue(waitFor(() -> PlaybackClock.getState() == 400, 2000));
        assertEquals(DURATIONS[top - 1], PlaybackClock.getDuration());
        assertTrue(waitFor(() -> ReaderScreen.getLoadProgress(reader) == top + 2, 10000));
        AppTestSupport.key(-5); // now Stop
        assertTrue(waitFor(() -> PlaybackClock.getState() == 300, 1000));
        int verse = ReaderScreen.getLoadProgress(reader);
        Thread.sleep(1500);
        assertEquals(verse, ReaderScreen.getLoadProgress(reader));
        assertEquals("no verse stays highlighted", -1, ProgressIndicator.line);

        // Play is back, and starts again from the verse at the top, read from the file's start.
        int again = reader.parsePageNumber();
        AppTestSupport.key(-5);
        assertTrue(waitFor(() -> PlaybackClock.getState() == 400, 2000));
        assertEquals(DURATIONS[again - 1], PlaybackClock.getDuration());
        // Run to the chapter's end, the highlight goes with the recitation.
        assertTrue(waitFor(() -> ReaderScreen.getLoadProgress(reader) == 8, 15000));
        assertTrue(waitFor(() -> ProgressIndicator.line == -1, 1000));
    }

    @Test
    public void withoutRecitationFileReaderAndViewerShowMessage() throws Exception {
        ReaderScreen reader = openReader(2);
        AppTestSupport.key(-5);
        // Message 80 over the reader.
        assertTrue(waitFor(() -> AppTestSupport.current() instanceof DialogScreen, 2000));
        AppTestSupport.key(-5);
        AppTestSupport.key('1'); // the viewer
        PlayerScreen viewer = (PlayerScreen) AppTestSupport.current();
        for (int i = 0; i < 2; i++) {
            AppTestSupport.key(-5); // Play, again after the message
            assertTrue(waitFor(() -> AppTestSupport.current() instanceof DialogScreen, 2000));
            AppTestSupport.key(-5);
            assertEquals(viewer, AppTestSupport.current());
        }
        AppTestSupport.key(-6);
        assertEquals("Back leads to the reader", reader, AppTestSupport.current());
    }

    @Test
    public void viewerPlaysItsVersesThenShowsTheMenu() throws Exception {
        ReaderScreen reader = openReader(1);
        PageManager.getInstance().loadPage(reader, reader, 6, null); // the viewer of verses 6 and 7
        AppTestSupport.key(-5); // Play
        assertTrue(waitFor(() -> PlaybackClock.getState() == 400, 2000));
        // Five entries were skipped, the second one with a two-byte length.
        assertEquals(DURATIONS[5], PlaybackClock.getDuration());
        assertTrue(waitFor(() -> PlaybackClock.getDuration() == DURATIONS[6], 5000));
        assertTrue(waitFor(() -> AppTestSupport.current() instanceof ViewerMenu, 5000));
        assertFalse(AppSettings.getInstance().audioPlaying);
    }
}
