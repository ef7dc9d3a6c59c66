package unnamed;

import app.ReaderScreen;
import sama.framework.app.Screen;

/**
 * Opens the commentary viewer. A page here is a verse. (Skeleton.)
 */
public final class PageManager {
    private static PageManager instance;
    public int firstPage;
    public int lastPage;

    public static PageManager getInstance() {
        if (instance == null) {
            instance = new PageManager();
        }
        return instance;
    }

    public void loadPage(ReaderScreen reader, Screen host, int verse, int[] selection) {
        firstPage = verse;
        lastPage = verse;
    }
}
