/*
 * Long-press handler on the effect container that forwards to notifyLongPress and returns true so
 * no click follows.
 */
package unnamed;

import android.view.View;

class EffectLongClickListener3 implements View.OnLongClickListener {
    final EffectViewImpl presenter;

    EffectLongClickListener3(EffectViewImpl effectViewImpl) {
        this.presenter = effectViewImpl;
    }

    @Override
    public boolean onLongClick(View view) {
        this.presenter.notifyLongPress();
        return true;
    }
}
