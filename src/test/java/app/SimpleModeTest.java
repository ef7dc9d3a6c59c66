/*
 * Picks the second entry of the start-up mode list and checks the low-memory mode it gives: no
 * engine and the settings menu next. It then checks the list main menu's starting entry and the
 * exit question. On the home screen key -6 asks to exit; a second -6 answers no and stays, while
 * -6 followed by -7 answers yes and leaves a current MIDlet that is not QuranApp.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import sama.framework.app.Application;
import unnamed.DialogScreen;

/** The simple mode: its list main menu, and the exit question. */
public class SimpleModeTest {
    @Test
    public void simpleModeListMenuAndExit() throws Exception {
        AppTestSupport.start();
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        assertNull(Application.engine);
        assertTrue(Application.hasLowMemory);
        assertTrue(AppTestSupport.current() instanceof SettingsMenu);

        HomeMenu home = (HomeMenu) MainMenuScreen.getInstance();
        AppTestSupport.show(home);
        assertEquals("starts on resume reading", 1, home.contentView.getSelected().id);
        // Moving the selection off the starting entry and firing opens the AppConfig screen.
        AppTestSupport.key(-1);
        AppTestSupport.key(-5);
        assertTrue(AppTestSupport.current() instanceof AppConfig);

        AppTestSupport.show(home);
        AppTestSupport.key(-6);
        assertTrue("exit asks", AppTestSupport.current() instanceof DialogScreen);
        AppTestSupport.key(-6);
        assertEquals("no stays", home, AppTestSupport.current());
        AppTestSupport.key(-6);
        AppTestSupport.key(-7);
        assertFalse("yes quits", MIDletBridge.getCurrentMIDlet() instanceof QuranApp);
    }
}
