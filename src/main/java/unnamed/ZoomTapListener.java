/*
 * A tap on the zoomed photo toggles its effect through toggleEffect, wherever the tap lands.
 */
package unnamed;

import android.view.View;

class ZoomTapListener implements ImageZoomHelper.OnTapListener {
    final PhotoEffectViewImpl presenter;

    ZoomTapListener(PhotoEffectViewImpl photoEffectViewImpl) {
        this.presenter = photoEffectViewImpl;
    }

    @Override
    public void onTap(View view, float x, float y) {
        this.presenter.toggleEffect();
    }
}
