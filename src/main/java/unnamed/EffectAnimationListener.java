/*
 * When the photo effect's animation finishes, clears effectActive so the next toggleEffect call
 * starts the effect again rather than stopping it.
 */
package unnamed;

class EffectAnimationListener extends AnimatorListenerAdapter2 {
    final PhotoEffectViewImpl presenter;

    EffectAnimationListener(PhotoEffectViewImpl photoEffectViewImpl) {
        this.presenter = photoEffectViewImpl;
    }

    @Override
    public void onAnimationFinished() {
        this.presenter.effectActive = false;
        super.onAnimationFinished();
    }
}
