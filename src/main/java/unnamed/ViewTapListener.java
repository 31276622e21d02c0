/*
 * Tap handler for the zoomable picture: any tap tells the fragment's listener to dismiss the
 * preview, and nothing happens when no listener is set.
 */
package unnamed;

import android.view.View;

class ViewTapListener implements ImageZoomHelper.OnTapListener
    {

        final PictureDetailFragment outer;

        ViewTapListener(PictureDetailFragment fragment)
        {
            outer = fragment;
        }

        public void onTap(View v, float x, float y)
        {
            if(outer.listener != null)
            {
                outer.listener.onPreviewDismiss();
            }
        }
    }
