package unnamed;

/**
 * A search hit: the verse it lies in and the text around it.
 */
public final class SearchMatch {
    public final int verse;
    public final String text;

    public SearchMatch(int verse, String text) {
        this.verse = verse;
        this.text = text;
    }
}
