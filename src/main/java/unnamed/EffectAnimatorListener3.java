/*
 * EffectContainer hands one such listener to each effect view it adds.
 */
package unnamed;

/**
 * Told when an effect view's animation has played to its end.
 */
public interface EffectAnimatorListener3 {
    void onAnimationEnd();
}
