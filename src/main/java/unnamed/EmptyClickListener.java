/*
 * Click listener that keeps a reference to its PictureDetailFragment but does nothing when
 * clicked.
 */
package unnamed;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

        final PictureDetailFragment outer;

        EmptyClickListener(PictureDetailFragment fragment) {
            outer = fragment;
        }

        public void onClick(View v) {
            // intentionally does nothing
        }
    }
