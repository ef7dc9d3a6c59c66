package app;

import javax.microedition.lcdui.Graphics;

import unnamed.BookBase;
import unnamed.Button;
import unnamed.GameScreen;
import unnamed.MenuBuilder;
import unnamed.MenuEntry;
import unnamed.PageSearchTask;
import unnamed.Platform;
import unnamed.ResourceLoader;
import unnamed.SearchResults;
import unnamed.TextBox;
import unnamed.Theme;
import unnamed.Viewport;
import unnamed.VirtualKeyboard;

/**
 * The search form: the text to search, typed on the on-screen keyboard (a tap on the box), and
 * where to search it: this chapter, all chapters or the commentary. Search, or choosing a row,
 * starts the search and shows its hits as they arrive.
 */
public final class SearchScreen extends GameScreen {
    private final ReaderScreen reader;
    /** The chapter being read, 1 to 114. */
    private final int chapter;
    private final TextBox box = new TextBox(null, null, Platform.texts.get(34), "", null, 0);
    private MenuBuilder scopes;
    private Button searchButton;

    public SearchScreen(int chapter, ReaderScreen reader) {
        super(Platform.texts.get(64));
        this.chapter = chapter;
        this.reader = reader;
    }

    protected void createButtons() {
        addButton(new Button(1, Platform.texts.get(13), "/gfx/ret.bin"), 0);
        searchButton = new Button(2, Platform.texts.get(64));
        addButton(searchButton, 1);
        setDefaultButton(searchButton);
    }

    /** Places the box under its caption and the rows of the choice below it. */
    protected void createMenu() {
        if (scopes != null) {
            return;
        }
        Viewport area = getViewArea();
        BookBase font = Platform.smallFont();
        box.top = area.y + font.height + 8;
        box.setHorizontalBounds(5, screenWidth - 5);
        int y = box.top + box.getHeight() + 8;
        scopes = new MenuBuilder(getGraphics(), new Viewport(area.x, y, area.width, area.y + area.height - y), font,
                Theme.backgroundColor, Theme.textColor, Theme.selectionColor);
        scopes.addEntry(new MenuEntry(0, Platform.texts.get(31)));
        scopes.addEntry(new MenuEntry(1, Platform.texts.get(32)));
        scopes.addEntry(new MenuEntry(2, Platform.texts.get(47)));
    }

    protected void paintContent(Graphics g) {
        BookBase font = Platform.smallFont();
        font.setColor(Theme.textColor);
        font.drawRun(g, box.top - font.height - 4, screenWidth - 8, box.title);
        box.updateLayout();
        box.draw(g, 10, 0);
        scopes.draw(g);
    }

    public boolean handleKey(int key, boolean repeat) {
        if (super.handleKey(key, repeat)) {
            return true;
        }
        if (scopes.handleKey(key, repeat)) {
            refresh();
            return true;
        }
        return false;
    }

    /** A tap on the box opens the keyboard; a tap on a row chooses it and searches. */
    public boolean pointerPressed(int x, int y) {
        if (super.pointerPressed(x, y)) {
            return true;
        }
        if (y >= box.top && y < box.top + box.getHeight()) {
            navigator.show(new VirtualKeyboard(this, box, 0));
            return true;
        }
        if (scopes.selectAt(x, y)) {
            onButtonPressed(searchButton);
            return true;
        }
        return false;
    }

    public void onButtonPressed(Button button) {
        if (button.getId() == 1) {
            // A hit opened from here may have made another chapter the one being read.
            if (AppConfig.getInstance().getSuraNumber() != chapter) {
                AppConfig.getInstance().select(chapter);
            }
            navigator.show(reader);
            return;
        }
        String query = box.getText().trim();
        if (query.length() == 0) {
            navigator.show(new VirtualKeyboard(this, box, 0));
            return;
        }
        int scope = scopes.getSelected().id;
        SearchResults.getInstance().clear();
        PageListScreen list = new PageListScreen(this, null, scope == 2 ? 1 : 0, Platform.smallFont().toShapedGlyphs(query));
        navigator.show(list);
        (scope == 2 ? new PageSearchTask(list, query, -1) : new ResourceLoader(list, query, scope == 0 ? chapter : -1)).start();
    }
}
