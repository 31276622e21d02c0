/*
 * Click listener bound to a PictureDetailFragment whose onClick does nothing.
 */
package unnamed;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

        final PictureDetailFragment outer;

        NoOpClickListener(PictureDetailFragment fragment) {
            outer = fragment;
        }

        public void onClick(View v) {
        }
    }
