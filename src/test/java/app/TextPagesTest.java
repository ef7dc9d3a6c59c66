/*
 * Opens each text page of the main menu and of the more menu. One helper checks that each page
 * shows its resource shaped with the medium font, scrolls down on two presses and goes Back to the
 * menu it came from. In the more menu each page is reached one entry further down than the last,
 * so the three pages must be visited in this order.
 */
package app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import sama.framework.app.Screen;
import unnamed.AboutScreen;
import unnamed.IntroScreen;
import unnamed.MainMenu;
import unnamed.Platform;
import unnamed.SectionScreen;

/** The text pages of the main menu and of its "more" menu. */
public class TextPagesTest {
    @Test
    public void mainMenuPagesShowTheirTextScrollAndReturn() throws Exception {
        AppTestSupport.start();
        page(new HelpScreen(), "/t/m2.txt", MainMenuScreen.getInstance());
        page(new AboutChaptersScreen(), "/t/m6.txt", MainMenuScreen.getInstance());
    }

    @Test
    public void moreMenuEntriesOpenTheirPages() throws Exception {
        AppTestSupport.start();
        MainMenu more = new MainMenu();
        AppTestSupport.show(more);
        AppTestSupport.key(-5);
        assertTrue(AppTestSupport.current() instanceof IntroScreen);
        page(AppTestSupport.current(), "/t/intro.txt", more);
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        assertTrue(AppTestSupport.current() instanceof SectionScreen);
        page(AppTestSupport.current(), "/t/s5.txt", more);
        AppTestSupport.key(-2);
        AppTestSupport.key(-5);
        assertTrue(AppTestSupport.current() instanceof AboutScreen);
        page(AppTestSupport.current(), "/t/about.txt", more);
    }

    /** Shows the page, checks its text, scrolls it down and goes Back. */
    private static void page(Screen screen, String resource, Screen back) throws Exception {
        AppTestSupport.show(screen);
        // The cast requires each page passed in to be an AboutScreen.
        AboutScreen page = (AboutScreen) screen;
        assertArrayEquals(Platform.mediumFont().toShapedGlyphs(Platform.readText(resource)), page.world.getText());
        int line = page.world.getLine();
        AppTestSupport.key(-2);
        AppTestSupport.key(-2);
        // The top line must move after two downs, so each resource must be longer than one screen.
        assertTrue(resource + " scrolls", page.world.getLine() > line);
        AppTestSupport.key(-6);
        assertSame(back, AppTestSupport.current());
    }
}
