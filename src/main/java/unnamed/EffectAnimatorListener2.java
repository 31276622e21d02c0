/*
 * When an effect view's animation ends, stops the holder's presenter through the DoodlePlayer
 * singleton.
 */
package unnamed;

class EffectAnimatorListener2 extends AnimatorListenerAdapter2
{
    final EffectMessageHolder holder;

    EffectAnimatorListener2(EffectMessageHolder holder)
    {
        this.holder = holder;
    }

    @Override
    public void onAnimationEnd()
    {
        DoodlePlayer.getInstance().stop(holder.presenter);
    }
}
