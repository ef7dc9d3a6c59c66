package app;

import unnamed.Bookmarks;
import unnamed.Button;
import unnamed.Menu;
import unnamed.MenuBuilder;
import unnamed.MenuEntry;
import unnamed.Platform;

/**
 * The chapters that hold bookmarks. Choosing one makes it the chapter being read and opens its
 * verse list.
 */
public final class BookmarksMenu extends Menu {
    public BookmarksMenu() {
        super(Platform.texts.get(22));
    }

    protected void createButtons() {
        addBackAndShow();
    }

    /** Each entry's id is its chapter number; its label is shaped with the list's font. */
    protected void bindContent(MenuBuilder list) {
        for (int k = 1; k <= 114; k++) {
            if (!Bookmarks.getInstance().getVerses(k).isEmpty()) {
                list.addEntry(new MenuEntry(k, k + ". " + ChapterNames.persianNames[k - 1]));
            }
        }
    }

    public void onButtonPressed(Button button) {
        if (button.getId() == 1) {
            navigator.show(MainMenuScreen.getInstance());
        } else if (contentView.size() > 0) {
            int chapter = contentView.getSelected().id;
            AppConfig.getInstance().select(chapter);
            navigator.show(new VerseListScreen(chapter, this));
        }
    }
}
