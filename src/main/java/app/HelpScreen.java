package app;

import unnamed.AboutScreen;
import unnamed.Platform;

/**
 * A page of text of the main menu, "/t/m2.txt"; Back returns to the main menu.
 */
public final class HelpScreen extends AboutScreen {
    public HelpScreen() {
        super(MainMenuScreen.getInstance(), Platform.texts.get(3), "/t/m2.txt");
    }
}
