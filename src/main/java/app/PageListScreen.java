package app;

import java.util.Vector;

import sama.framework.app.Screen;

import unnamed.Button;
import unnamed.Menu;
import unnamed.MenuBuilder;

/**
 * A list of verses, or of search hits as they arrive. (Skeleton.)
 */
public final class PageListScreen extends Menu {
    public boolean cancelled;
    private final Screen parent;

    public PageListScreen(Screen parent, Vector pages, int mode, short[] title) {
        super(title);
        this.parent = parent;
    }

    protected void bindContent(MenuBuilder list) {
    }

    public void addResult(int entry, int[] match, StringBuffer context, String label, int reference) {
    }

    public void finish() {
    }

    public void onButtonPressed(Button button) {
        navigator.show(parent);
    }
}
