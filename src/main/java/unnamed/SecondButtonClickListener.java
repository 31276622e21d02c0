/*
 * Click listener that starts the PictureDetailFragment's image download through downloadImage,
 * ignoring which view was clicked.
 */
package unnamed;

import android.view.View;

class SecondButtonClickListener implements View.OnClickListener
    {
        final PictureDetailFragment outer;

        SecondButtonClickListener(PictureDetailFragment fragment)
        {
            outer = fragment;
        }

        public void onClick(View v)
        {
            outer.downloadImage();
        }
    }
