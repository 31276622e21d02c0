package unnamed;

import android.view.View;

/**
 * Forwards a long press on the photo and consumes it.
 */
class ImageLongClickListener4 implements View.OnLongClickListener {
    final PhotoEffectViewImpl presenter;

    ImageLongClickListener4(PhotoEffectViewImpl photoEffectViewImpl) {
        this.presenter = photoEffectViewImpl;
    }

    @Override
    public boolean onLongClick(View view) {
        this.presenter.notifyLongPress();
        // Returning true stops a click from following the long press.
        return true;
    }
}
