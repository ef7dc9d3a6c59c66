package app;

import unnamed.Button;
import unnamed.GameScreen;
import unnamed.Platform;

/**
 * The search query form. (Skeleton.)
 */
public final class SearchScreen extends GameScreen {
    private final ReaderScreen reader;

    public SearchScreen(int chapter, ReaderScreen reader) {
        super(Platform.texts.get(64));
        this.reader = reader;
    }

    protected void createMenu() {
    }

    public void onButtonPressed(Button button) {
        navigator.show(reader);
    }
}
