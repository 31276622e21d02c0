/*
 * Posted on the photo view's handler when a load starts; shows both spinners, but only if
 * initLayout has created both.
 */
package unnamed;

import android.view.View;

class ShowLoadingRunnable implements Runnable {
    final PhotoEffectViewImpl presenter;

    ShowLoadingRunnable(PhotoEffectViewImpl photoEffectViewImpl) {
        this.presenter = photoEffectViewImpl;
    }

    @Override
    public void run() {
        if (this.presenter.innerLoading != null && this.presenter.outerLoading != null) {
            this.presenter.innerLoading.setVisibility(View.VISIBLE);
            this.presenter.outerLoading.setVisibility(View.VISIBLE);
        }
    }
}
