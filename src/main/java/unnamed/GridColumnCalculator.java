/*
 * On each global layout, works out how many thumbnail cells fit across the grid, then sets the
 * adapter's column count and item height once.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.GridView;

class GridColumnCalculator implements ViewTreeObserver.OnGlobalLayoutListener {
        final ImageGridFragment fragment;
        final GridView gridView;

        GridColumnCalculator(ImageGridFragment gridFragment, GridView view) {
            fragment = gridFragment;
            gridView = view;
        }

        @Override
        public void onGlobalLayout() {
            // A column count of 0 means not yet computed, so later layouts skip this step.
            if (fragment.adapter.getColumnCount() == 0) {
                // For example, width 1080 and a cell of 210 (size plus spacing) give 5 columns and
                // a height of 1080/5-10 = 206.
                final int numColumns =
                        (int) Math.floor(gridView.getWidth() / (fragment.thumbnailSize + fragment.thumbnailSpacing));
                // Zero while the grid is unmeasured or narrower than one cell, so a later layout
                // tries again.
                if (numColumns > 0) {
                    final int columnWidth = (gridView.getWidth() / numColumns) - fragment.thumbnailSpacing;
                    fragment.adapter.setColumnCount(numColumns);
                    fragment.adapter.setItemHeight(columnWidth);
                }
            }
        }
    }
