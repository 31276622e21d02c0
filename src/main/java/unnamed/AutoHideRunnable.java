/*
 * Starts the current effect view if one still exists; EffectViewImpl posts this 800 ms after
 * applyEffect.
 */
package unnamed;

class AutoHideRunnable implements Runnable {
    final EffectViewImpl presenter;

    AutoHideRunnable(EffectViewImpl effectViewImpl) {
        this.presenter = effectViewImpl;
    }

    @Override
    public void run() {
        if (this.presenter.effectView != null) {
            this.presenter.effectView.start();
        }
    }
}
