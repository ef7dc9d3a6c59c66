package app;

import unnamed.AboutScreen;

/**
 * A page of text of the main menu. (Skeleton.)
 */
public final class MenuOption2Screen extends AboutScreen {
    public MenuOption2Screen() {
        super(MainMenuScreen.getInstance());
    }
}
