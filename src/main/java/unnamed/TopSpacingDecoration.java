/*
 * Item decoration that adds topSpacing pixels above every item whose adapter position is at least
 * spacingStart. With spacingStart 4, items 0 to 3 get no top offset and items from 4 onward get
 * topSpacing.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class TopSpacingDecoration extends RecyclerView.ItemDecoration {

    private int topSpacing;
    private final int spacingStart;

    public TopSpacingDecoration(int topSpacing, int spacingStart) {
        this.topSpacing = topSpacing;
        this.spacingStart = spacingStart;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view);
        if (position >= spacingStart) {
            outRect.top = topSpacing;
        }
    }
}
