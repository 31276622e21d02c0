package unnamed;

import android.view.View;

/**
 * Hides both spinners after a cancelled load, only when both exist.
 */
class HideLoadingRunnable implements Runnable {
    final ImageLoadListener2 listener;

    HideLoadingRunnable(ImageLoadListener2 imageLoadListener2) {
        this.listener = imageLoadListener2;
    }

    @Override
    public void run() {
        if (this.listener.presenter.innerLoading != null && this.listener.presenter.outerLoading != null) {
            this.listener.presenter.innerLoading.setVisibility(View.GONE);
            this.listener.presenter.outerLoading.setVisibility(View.GONE);
        }
    }
}
