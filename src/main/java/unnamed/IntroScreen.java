package unnamed;

import sama.framework.app.Screen;

/**
 * The introduction to the commentary.
 */
public final class IntroScreen extends AboutScreen {
    public IntroScreen(Screen parent) {
        super(parent, Platform.texts.get(39), "/t/intro.txt");
    }
}
