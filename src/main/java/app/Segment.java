package app;

final class Segment {

    public int entry;
    public int[] match;
    public int verse;

    /**
     * Keeps a search hit: the chapter's list position, the match and the verse.
     */
    public Segment(int entry, int[] match, int verse) {
        this.entry = entry;
        this.match = match;
        this.verse = verse;
    }
}
