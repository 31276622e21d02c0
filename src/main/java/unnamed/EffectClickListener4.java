/*
 * Click handler on the effect container: while autoDismiss is set, a click stops the effect and
 * tells the presenter onStop; otherwise it asks the presenter to start.
 */
package unnamed;

import android.view.View;

class EffectClickListener4 implements View.OnClickListener {

    EffectClickListener4(EffectViewImpl effectViewImpl) {
        this.presenter = effectViewImpl;
    }
    final EffectViewImpl presenter;

    @Override
    public void onClick(View view) {
        if (this.presenter.autoDismiss) {
            this.presenter.effectView.setAnimatorListener(null);
            this.presenter.effectView.stop();
            this.presenter.handler.removeCallbacks(this.presenter.dismissRunnable);
            // Passing null removes every pending callback, including the delayed auto-start posted
            // by applyEffect.
            this.presenter.handler.removeCallbacksAndMessages(null);
            this.presenter.presenter.onStop();
            return;
        }
        this.presenter.presenter.onStart();
    }
}
