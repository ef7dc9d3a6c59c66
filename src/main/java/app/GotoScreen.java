package app;

import unnamed.Button;
import unnamed.Menu;
import unnamed.MenuBuilder;
import unnamed.MenuEntry;

/**
 * The verses of the chapter being read as a list; choosing one brings the reader there, Back
 * returns to it as it was.
 */
public final class GotoScreen extends Menu {
    private final ReaderScreen reader;

    public GotoScreen(ReaderScreen reader, int sura, int unused, short[] title) {
        super(title);
        this.reader = reader;
    }

    /** One row per verse; the id is the verse number. */
    protected void bindContent(MenuBuilder list) {
        int count = AppConfig.getInstance().getVerseCount();
        for (int v = 1; v <= count; v++) {
            list.addEntry(new MenuEntry(v, "\u0622\u06cc\u0647 " + v));
        }
    }

    protected void createButtons() {
        addBackAndShow();
    }

    public void onButtonPressed(Button button) {
        navigator.show(reader);
        if (button.getId() == 2) {
            reader.jumpToPage(contentView.getSelected().id);
        }
    }
}
