package b.p;

import android.graphics.Color;

/**
 * Stand-in for the colour picker library's renderer (not served here): it lays colours out
 * on a grid, hue across the columns and brightness down the rows.
 */
public final class m {

    /** The renderer for the given wheel type; the stand-in has one layout for all types. */
    public static m i(int type) {
        return new m();
    }

    /** The colour of the cell at (column, row) of a density x density grid. */
    public int colorAt(int column, int row, int density) {
        return Color.HSVToColor(new float[] {360f * column / density, 1f, 1f - (float) row / density});
    }
}
