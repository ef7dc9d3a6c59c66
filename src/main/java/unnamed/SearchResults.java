/*
 * Keeps search hits in one shared, lazily made instance: a Hashtable from the chapter number,
 * boxed as an Integer, to a Vector of SearchMatch in the order they were added.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The hits of the last searches, by chapter number.
 */
public final class SearchResults {
    private static SearchResults instance;
    private final Hashtable byChapter = new Hashtable();

    public static SearchResults getInstance() {
        if (instance == null) {
            instance = new SearchResults();
        }
        return instance;
    }

    /** The chapter's hits, empty when it has none. */
    public Vector getResults(int chapterNumber) {
        Vector hits = (Vector) byChapter.get(new Integer(chapterNumber));
        // A chapter with no hits gets a new empty Vector that is not stored, so adding to it
        // records nothing. A stored Vector is returned itself.
        return hits == null ? new Vector() : hits;
    }

    public void add(int chapterNumber, SearchMatch match) {
        Vector hits = (Vector) byChapter.get(new Integer(chapterNumber));
        if (hits == null) {
            hits = new Vector();
            byChapter.put(new Integer(chapterNumber), hits);
        }
        hits.addElement(match);
    }

    public void clear() {
        byChapter.clear();
    }
}
