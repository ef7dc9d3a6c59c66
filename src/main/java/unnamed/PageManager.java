package unnamed;

import app.AppConfig;
import app.ViewerMenu;
import app.PlayerScreen;
import app.ReaderScreen;
import sama.framework.app.Application;
import sama.framework.app.Screen;

/**
 * Opens the commentary viewer. A page here is a verse; the viewer shows a block of verses.
 */
public final class PageManager {
    /** Verses the viewer shows at a time. */
    public static final int BLOCK = 5;
    private static PageManager instance;
    public int firstPage;
    public int lastPage;
    /** The reader whose next and previous page the viewer's menu opens. */
    public ReaderScreen reader;

    public static PageManager getInstance() {
        if (instance == null) {
            instance = new PageManager();
        }
        return instance;
    }

    /**
     * Shows the commentary of the current chapter on the page that holds verse (pages of BLOCK
     * verses: 1-5, 6-10, ...). The viewer's Back leads to its menu, whose Back leads to host.
     */
    public void loadPage(ReaderScreen reader, Screen host, int verse, int[] selection) {
        this.reader = reader;
        firstPage = (Math.max(1, verse) - 1) / BLOCK * BLOCK + 1;
        lastPage = Math.min(firstPage + BLOCK - 1, AppConfig.getInstance().getVerseCount());
        Application.appViewer.show(new PlayerScreen(new ViewerMenu(host), firstPage, selection));
    }
}
