/*
 * Long press from the zoom helper is forwarded to the presenter via notifyLongPress; returning
 * true marks it handled.
 */
package unnamed;

import android.view.View;

class ImageLongClickListener4 implements View.OnLongClickListener {
    final PhotoEffectViewImpl view;

    ImageLongClickListener4(PhotoEffectViewImpl photoEffectViewImpl) {
        this.view = photoEffectViewImpl;
    }

    @Override
    public boolean onLongClick(View view) {
        this.view.notifyLongPress();
        return true;
    }
}
