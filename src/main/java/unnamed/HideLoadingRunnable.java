/*
 * Hides both photo loading spinners after a cancelled load, but only when both exist; it is posted
 * to the main thread.
 */
package unnamed;

import android.view.View;

class HideLoadingRunnable implements Runnable {
    final ImageLoadListener2 listener;

    HideLoadingRunnable(ImageLoadListener2 imageLoadListener2) {
        this.listener = imageLoadListener2;
    }

    @Override
    public void run() {
        if (this.listener.effectView.innerLoading != null && this.listener.effectView.outerLoading != null) {
            this.listener.effectView.innerLoading.setVisibility(View.GONE);
            this.listener.effectView.outerLoading.setVisibility(View.GONE);
        }
    }
}
