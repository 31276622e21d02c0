/*
 * Gives every RecyclerView item the same fixed insets on all four sides.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves the same space around every item of a grid. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public GridSpacingItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Insets add up between neighbours: with left and right both 8, adjacent columns sit 16
        // apart while the outer edges get 8.
        outRect.set(left, top, right, bottom);
    }
}
