/*
 * Checks start-up in the graphical mode. The two-entry mode list wraps, and its first entry builds
 * an Engine, keeps normal memory mode, stores the settings and opens the settings menu. The
 * carousel main menu opens its front entry by key or tap, and a reader's soft-key popup and
 * shortcut keys open the go-to screen. The later tests run the mode test themselves when
 * Application.engine is null, because JUnit doesn't fix the order of tests and both need the
 * engine.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import sama.framework.app.AppStorage;
import sama.framework.app.Application;
import unnamed.Engine;

/** The start, the graphical mode, its carousel main menu and the soft-key popup. */
public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        AppTestSupport.start();
    }

    @Test
    public void modeChoiceGraphicalBuildsTheEngineAndAsksForActivation() throws Exception {
        ModeMenuScreen modes = new ModeMenuScreen();
        AppTestSupport.show(modes);
        assertEquals(2, modes.contentView.size());
        AppTestSupport.key(-2);
        // Two downs on a two-entry list come back to index 0.
        AppTestSupport.key(-2);
        assertEquals("the list wraps around", 0, modes.contentView.selectedIndex);
        AppTestSupport.key(-5);
        assertTrue(Application.engine instanceof Engine);
        assertFalse(Application.hasLowMemory);
        assertTrue(AppTestSupport.current() instanceof SettingsMenu);
        assertTrue("settings are stored", AppStorage.exists("m"));
    }

    /** Behind the gate: right and left slide, fire and a tap in the middle open the entry. */
    @Test
    public void carouselSlidesAndOpensTheEntryInFront() throws Exception {
        if (Application.engine == null) {
            modeChoiceGraphicalBuildsTheEngineAndAsksForActivation();
        }
        // A fresh menu starts with its first slide in front, so one step and fire open the second
        // slide, the help screen.
        MainMenuScreen.resetInstance();
        MainMenuScreen menu = (MainMenuScreen) MainMenuScreen.getInstance();
        AppTestSupport.show(menu);
        AppTestSupport.key(-4);
        AppTestSupport.key(-5);
        assertTrue("slide 2", AppTestSupport.current() instanceof HelpScreen);
        AppTestSupport.show(menu);
        // The tap near the left edge brings the first slide back in front, and the tap in the
        // middle opens it.
        AppTestSupport.tap(10, 160);
        AppTestSupport.tap(120, 160);
        assertTrue("slide 1", AppTestSupport.current() instanceof AppConfig);
    }

    /** A reader: the right soft key opens the popup of its buttons, whose rows and shortcuts fire them. */
    @Test
    public void softKeyPopupAndShortcutsFireTheReadersButtons() throws Exception {
        if (Application.engine == null) {
            modeChoiceGraphicalBuildsTheEngineAndAsksForActivation();
        }
        ReaderScreen reader = new ReaderScreen(AppConfig.getInstance(), null);
        AppTestSupport.show(reader);
        AppTestSupport.key(-7);
        AppTestSupport.key(-6);
        assertEquals("the left soft key closes the popup", reader, AppTestSupport.current());
        AppTestSupport.key(-7);
        // Four downs from the popup's first row reach the fifth.
        for (int i = 0; i < 4; i++) {
            AppTestSupport.key(-2);
        }
        AppTestSupport.key(-5);
        assertTrue("fifth row: go to", AppTestSupport.current() instanceof GotoScreen);
        AppTestSupport.show(reader);
        AppTestSupport.key('3');
        assertTrue("key 3", AppTestSupport.current() instanceof GotoScreen);
        AppTestSupport.show(reader);
        // Back leads to the AppConfig that was passed to the reader's constructor.
        AppTestSupport.key(-6);
        assertTrue("back to its host", AppTestSupport.current() instanceof AppConfig);
    }
}
