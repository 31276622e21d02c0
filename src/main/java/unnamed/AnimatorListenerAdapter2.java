/*
 * onAnimationEnd calls onAnimationFinished, which calls the empty onEffectFinished; overriding an
 * earlier link without calling super cuts off the later ones.
 */
package unnamed;

/**
 * Base for effect animation listeners. The end of an effect reaches subclasses through whichever
 * of the three end callbacks they override.
 */
public abstract class AnimatorListenerAdapter2 implements EffectAnimatorListener3 {

    public void onAnimationEnd() {
        onAnimationFinished();
    }

    public void onAnimationFinished() {
        onEffectFinished();
    }

    public void onEffectFinished() {
    }
}
