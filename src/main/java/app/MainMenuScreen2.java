package app;

import sama.framework.app.Screen;

import unnamed.Button;
import unnamed.Menu;
import unnamed.MenuBuilder;
import unnamed.Platform;

/**
 * The viewer's menu. (Skeleton.)
 */
public final class MainMenuScreen2 extends Menu {
    private final Screen parent;

    public MainMenuScreen2(Screen parent) {
        super(Platform.texts.get(7));
        this.parent = parent;
    }

    protected void bindContent(MenuBuilder list) {
    }

    public void onButtonPressed(Button button) {
        navigator.show(parent);
    }
}
