/*
 * Click handler that asks the owning PictureDetailFragment to show its options menu, ignoring
 * which view was clicked.
 */
package unnamed;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
        final PictureDetailFragment outer;

        ButtonClickListener(PictureDetailFragment fragment) {
            outer = fragment;
        }

        public void onClick(View btn) {
            outer.showOptionsMenu();
        }
    }
