package unnamed;

import sama.framework.app.Screen;

/**
 * One numbered section of the help texts, "/t/s<section>.txt".
 */
public final class SectionScreen extends AboutScreen {
    public SectionScreen(Screen parent, int section) {
        super(parent, Platform.texts.get(3), "/t/s" + section + ".txt");
    }
}
