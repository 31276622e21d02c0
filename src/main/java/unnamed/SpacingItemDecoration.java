/*
 * Adds a vertical gap of offset pixels below every list item, and above the first one.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public SpacingItemDecoration(int offset) {
        this.offset = offset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Example with offset 8: item 0 gets 8 px above and 8 px below, and each later item gets 8
        // px below, so every gap is 8 px. A view with no adapter position (-1) gets only the
        // bottom gap.
        if (position == 0) {
            outRect.top = offset;
        }
        outRect.bottom = offset;
    }
}
