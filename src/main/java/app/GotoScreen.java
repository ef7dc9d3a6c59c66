package app;

import unnamed.Button;
import unnamed.Menu;
import unnamed.MenuBuilder;

/**
 * The verses of the chapter as a list. (Skeleton.)
 */
public final class GotoScreen extends Menu {
    private final ReaderScreen reader;

    public GotoScreen(ReaderScreen reader, int sura, int unused, short[] title) {
        super(title);
        this.reader = reader;
    }

    protected void bindContent(MenuBuilder list) {
    }

    public void onButtonPressed(Button button) {
        navigator.show(reader);
    }
}
