package unnamed;

/**
 * Grid coordinate. The constructor's line argument is stored as row.
 */
public final class Cell {
    public int column;
    public int row;

    public Cell(int column, int line) {
        this.column = column;
        this.row = line;
    }
}
