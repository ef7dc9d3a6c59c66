/*
 * Mutable column and row pair whose public fields callers write directly.
 */
package unnamed;

/**
 * Grid coordinate.
 */
public final class Cell {
    public int column;
    public int row;

    public Cell(int column, int row) {
        this.column = column;
        this.row = row;
    }
}
