package app;

import unnamed.AboutScreen;

/**
 * A page of text of the main menu. (Skeleton.)
 */
public final class MenuOption6Screen extends AboutScreen {
    public MenuOption6Screen() {
        super(MainMenuScreen.getInstance());
    }
}
