/*
 * Shows a menu with two entries and, on a button press, either returns to the parent screen or
 * turns a page of the reader that PageManager holds, depending on which entry is selected.
 */
package app;

import sama.framework.app.Screen;

import unnamed.Button;
import unnamed.Menu;
import unnamed.MenuBuilder;
import unnamed.MenuEntry;
import unnamed.PageManager;
import unnamed.Platform;

/**
 * The viewer's menu: next page and previous page of the commentary; Back returns to parent.
 */
public final class ViewerMenu extends Menu {
    private final Screen parent;

    public ViewerMenu(Screen parent) {
        super(Platform.texts.get(7));
        this.parent = parent;
    }

    protected void createButtons() {
        addBackAndShow();
    }

    protected void bindContent(MenuBuilder list) {
        list.addEntry(new MenuEntry(1, Platform.texts.get(35)));
        list.addEntry(new MenuEntry(2, Platform.texts.get(36)));
        list.invalidate();
    }

    public void onButtonPressed(Button button) {
        ReaderScreen reader = PageManager.getInstance().reader;
        // A button with id 1, or no open reader, goes back to the parent. Any other button acts on
        // the selected entry: entry 1 turns the reader forward, and any other entry turns it back.
        if (button.getId() == 1 || reader == null) {
            navigator.show(parent);
        } else if (contentView.getSelected().id == 1) {
            reader.nextPage();
        } else {
            reader.previousPage();
        }
    }
}
