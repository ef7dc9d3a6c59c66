package app;

import unnamed.AboutScreen;
import unnamed.Platform;

/**
 * A page of text of the main menu, "/t/m2.txt"; Back returns to the main menu.
 */
public final class MenuOption2Screen extends AboutScreen {
    public MenuOption2Screen() {
        super(MainMenuScreen.getInstance(), Platform.texts.get(3), "/t/m2.txt");
    }
}
