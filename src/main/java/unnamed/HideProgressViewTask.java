/*
 * Runnable that makes the fragment's downloadButton invisible, reaching it through its
 * PreviewImageLoadListener.
 */
package unnamed;

import android.view.View;

class HideProgressViewTask implements Runnable
{
    final PreviewImageLoadListener outer;

    HideProgressViewTask(PreviewImageLoadListener listener)
    {
        this.outer = listener;
    }

    public void run()
    {
        outer.outer.downloadButton.setVisibility(View.INVISIBLE);
    }
}
