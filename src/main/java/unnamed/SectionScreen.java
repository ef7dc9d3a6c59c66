package unnamed;

import sama.framework.app.Screen;

/**
 * One numbered section of the texts about the software, "/t/s<section>.txt" (5: about the software).
 */
public final class SectionScreen extends AboutScreen {
    public SectionScreen(Screen parent, int section) {
        super(parent, Platform.texts.get(37), "/t/s" + section + ".txt");
    }
}
