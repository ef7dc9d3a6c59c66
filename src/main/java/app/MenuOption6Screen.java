package app;

import unnamed.AboutScreen;
import unnamed.Platform;

/**
 * A page of text of the main menu, "/t/m6.txt"; Back returns to the main menu.
 */
public final class MenuOption6Screen extends AboutScreen {
    public MenuOption6Screen() {
        super(MainMenuScreen.getInstance(), Platform.texts.get(6), "/t/m6.txt");
    }
}
