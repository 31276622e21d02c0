/*
 * A click on the photo container calls toggleEffect, which ignores clicks until the image has
 * loaded.
 */
package unnamed;

import android.view.View;

class ImageClickListener4 implements View.OnClickListener {
    final PhotoEffectViewImpl view;

    ImageClickListener4(PhotoEffectViewImpl photoEffectViewImpl) {
        this.view = photoEffectViewImpl;
    }

    @Override
    public void onClick(View view) {
        this.view.toggleEffect();
    }
}
