/*
 * Removes the holder's presenter from the shared DoodlePlayer once the effect animation ends.
 */
package unnamed;

class EffectAnimatorListener extends AnimatorListenerAdapter2 {

    final EffectViewHolder holder;

    EffectAnimatorListener(EffectViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd() {
        DoodlePlayer.getInstance().remove(holder.presenter);
    }

}
