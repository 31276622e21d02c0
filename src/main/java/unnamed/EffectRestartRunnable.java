/*
 * Stops and then starts the photo effect view if it exists; posted 800 ms after
 * applyEffectWithParams.
 */
package unnamed;

class EffectRestartRunnable implements Runnable {
    final PhotoEffectViewImpl presenter;

    EffectRestartRunnable(PhotoEffectViewImpl photoEffectViewImpl) {
        this.presenter = photoEffectViewImpl;
    }

    @Override
    public void run() {
        if (this.presenter.effectView != null) {
            this.presenter.effectView.stop();
            this.presenter.effectView.start();
        }
    }
}
