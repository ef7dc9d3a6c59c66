package unnamed;

import javax.microedition.lcdui.Image;

import app.ReaderScreen;

/**
 * The reader's options dialog. (Skeleton.)
 */
public final class OptionsMenu {
    private final ReaderScreen reader;
    private final Image backdrop;

    public OptionsMenu(ReaderScreen reader, Image backdrop) {
        this.reader = reader;
        this.backdrop = backdrop;
    }

    public void show() {
    }
}
