package app;

final class Segment {

    public int start;
    public int[] indices;
    public int length;

    /**
     * Keeps a start, an index array and a length. The outer screen is not stored.
     */
    public Segment(PageListScreen outer, int start, int[] indices, int length) {
        this.start = start;
        this.indices = indices;
        this.length = length;
    }
}
