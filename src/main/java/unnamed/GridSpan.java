/*
 * Holds a mutable grid cell position with its row and column spans; only the spans carry a
 * non-negative range annotation.
 */
package unnamed;

import androidx.annotation.IntRange;

public class GridSpan {
    public int row;
    public int column;
    @IntRange(from = 0)
    public int rowSpan;
    @IntRange(from = 0)
    public int columnSpan;

    public GridSpan(int row, int col, @IntRange(from = 0) int rowSpan, @IntRange(from = 0) int colSpan) {
        this.row = row;
        this.column = col;
        this.rowSpan = rowSpan;
        this.columnSpan = colSpan;
    }
}
