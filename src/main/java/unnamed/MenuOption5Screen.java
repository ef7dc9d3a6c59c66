package unnamed;

import sama.framework.app.Screen;

/**
 * The settings. (Skeleton.)
 */
public final class MenuOption5Screen extends AboutScreen {
    public MenuOption5Screen(Screen parent) {
        super(parent, Platform.texts.get(4), "/t/about.txt");
    }
}
