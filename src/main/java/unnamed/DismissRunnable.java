/*
 * Calls the effect presenter's onStart; EffectViewImpl keeps one instance of this as
 * dismissRunnable.
 */
package unnamed;

class DismissRunnable implements Runnable {
    final EffectViewImpl presenter;

    DismissRunnable(EffectViewImpl effectViewImpl) {
        this.presenter = effectViewImpl;
    }

    @Override
    public void run() {
        this.presenter.presenter.onStart();
    }
}
