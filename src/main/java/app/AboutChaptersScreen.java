package app;

import unnamed.AboutScreen;
import unnamed.Platform;

/**
 * A page of text of the main menu, "/t/m6.txt"; Back returns to the main menu.
 */
public final class AboutChaptersScreen extends AboutScreen {
    public AboutChaptersScreen() {
        super(MainMenuScreen.getInstance(), Platform.texts.get(6), "/t/m6.txt");
    }
}
