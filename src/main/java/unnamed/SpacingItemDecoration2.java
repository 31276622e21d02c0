/*
 * Item decoration that spaces list items apart by a fixed pixel width set at construction.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration2 extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration2(int spacing) {
        this.spacing = spacing;
    }

    /**
     * A view with no adapter position gets -1, so it is treated as not last unless the adapter is
     * empty.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Add right spacing to every item except the last one
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1)
            outRect.right = spacing;
    }
}
