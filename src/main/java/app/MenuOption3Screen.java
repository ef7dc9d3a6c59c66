package app;

import unnamed.Button;
import unnamed.Menu;
import unnamed.MenuBuilder;
import unnamed.Platform;

/**
 * The chapters that hold bookmarks. (Skeleton.)
 */
public final class MenuOption3Screen extends Menu {
    public MenuOption3Screen() {
        super(Platform.texts.get(22));
    }

    protected void bindContent(MenuBuilder list) {
    }

    public void onButtonPressed(Button button) {
        navigator.show(MainMenuScreen.getInstance());
    }
}
