/*
 * Any drag reported by the zoom helper toggles the photo effect in the same way as a tap.
 */
package unnamed;

import android.view.View;

class ZoomDragListener implements ImageZoomHelper.OnDragListener {
    final PhotoEffectViewImpl presenter;

    ZoomDragListener(PhotoEffectViewImpl photoEffectViewImpl) {
        this.presenter = photoEffectViewImpl;
    }

    @Override
    public void onDrag(View view, float x, float y) {
        this.presenter.toggleEffect();
    }
}
