package app;

import java.util.Vector;

import sama.framework.app.Screen;

import unnamed.Button;
import unnamed.Menu;
import unnamed.MenuBuilder;
import unnamed.MenuEntry;
import unnamed.Platform;
import unnamed.SearchMatch;
import unnamed.SearchResults;

/**
 * A list of verses of the viewer (mode 2), or of search hits as they arrive: mode 0 for hits in
 * the chapter texts, mode 1 for hits in the commentary. Choosing a verse shows the viewer there;
 * choosing a hit opens the reader, or the viewer, with the hit selected.
 */
public class PageListScreen extends Menu {
    public boolean cancelled;
    /** True while a search task is still running; it ends in finish(). */
    boolean searching;
    private final Screen parent;
    private final Vector pages;
    private final int mode;
    /** Hits as Segments. */
    private final Vector hits = new Vector();
    private final Vector rows = new Vector();
    private String text;
    private int textOf = -1;

    public PageListScreen(Screen parent, Vector pages, int mode, short[] title) {
        super(title);
        this.parent = parent;
        this.pages = pages;
        this.mode = mode;
        this.searching = pages == null;
        for (int i = 0; pages != null && i < pages.size(); i++) {
            rows.addElement(new MenuEntry(i, "\u0622\u06cc\u0647 : " + pages.elementAt(i)));
        }
    }

    protected void createButtons() {
        if (searching) {
            addButton(new Button(1, Platform.texts.get(0), "/gfx/ret.bin"), 0);
        } else {
            addBackAndShow();
        }
    }

    protected void bindContent(MenuBuilder list) {
        list.setCheckable(false);
        for (int i = 0; i < rows.size(); i++) {
            list.addEntry((MenuEntry) rows.elementAt(i));
        }
        // Brings the row kept selected by the rebuild into view.
        list.invalidate();
    }

    /** Keeps a hit of the running search, in this list and in SearchResults, and shows it. */
    public void addResult(int entry, int[] match, StringBuffer context, String label, int reference) {
        int verse = verseAfter(entry, match[2]);
        String around = context.toString().replace('\r', ' ');
        MenuEntry row = new MenuEntry(hits.size(), label + " (" + verse + ") : " + around);
        hits.addElement(new Segment(entry, match, verse));
        rows.addElement(row);
        SearchResults.getInstance().add(AppConfig.getInstance().getChapterNumber(entry), new SearchMatch(verse, around));
        if (contentView != null) {
            contentView.addEntry(row);
            // Only a row that comes into view is painted, so the progress bar stays in sight.
            if (hits.size() <= contentView.firstVisible + contentView.visibleCount) {
                contentView.draw(getGraphics());
                flush();
            }
        }
    }

    /**
     * The verse a hit lies in: the number in the first "[n]" (chapter text) or "(n)" (commentary)
     * after it, in the text with its marks removed as the search tasks match it. (The commentary
     * task's reference is the number before the hit, which ends the verse before.)
     */
    private int verseAfter(int entry, int at) {
        if (textOf != entry) {
            StringBuffer raw = mode == 1 ? AppConfig.getInstance().getPageText(entry + 1)
                    : AppConfig.read("/c/" + AppConfig.getInstance().entryAt(entry).fileName + ".c");
            StringBuffer plain = new StringBuffer();
            for (int i = 0; i < raw.length(); i++) {
                char c = raw.charAt(i);
                if ((c < '\u064b' || c > '\u0652') && (c < 'a' || c > 'f')) {
                    plain.append(c);
                }
            }
            text = plain.toString();
            textOf = entry;
        }
        int open = text.indexOf(mode == 1 ? '(' : '[', at);
        int close = text.indexOf(mode == 1 ? ')' : ']', open + 1);
        return open < 0 || close < 0 ? 1 : Integer.parseInt(text.substring(open + 1, close).trim());
    }

    /** The search has ended or was cancelled: the list is shown whole, with Back and Show. */
    public void finish() {
        searching = false;
        if (navigator.getCurrent() == this) {
            navigator.show(this);
        }
    }

    public void onButtonPressed(Button button) {
        if (button.getId() == 1) {
            if (searching) {
                cancelled = true;
            } else {
                navigator.show(parent);
            }
            return;
        }
        if (contentView.size() == 0) {
            return;
        }
        int chosen = contentView.getSelected().id;
        if (pages != null) {
            navigator.show(parent);
            ((PlayerScreen) parent).showPage(((Integer) pages.elementAt(chosen)).intValue());
            return;
        }
        Segment hit = (Segment) hits.elementAt(chosen);
        AppConfig.getInstance().select(AppConfig.getInstance().getChapterNumber(hit.entry));
        // The layouts select from the first to the last glyph of a range; the match ends one after.
        int[] range = new int[] {hit.match[0], hit.match[1] - 1};
        navigator.show(mode == 1 ? (Screen) new PlayerScreen(this, hit.verse, range) : new ReaderScreen(this, range));
    }
}
