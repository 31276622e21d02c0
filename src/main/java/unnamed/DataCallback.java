/*
 * onComplete falls through to onAction and then to onDismiss, so an override of any one link
 * receives every onComplete call that reaches it.
 */
package unnamed;

/**
 * Called once the data or animation a screen waits for is done. Implementations override the one
 * of the three names they use; callers call onComplete.
 */
public interface DataCallback {

    default void onComplete() {
        onAction();
    }

    default void onAction() {
        onDismiss();
    }

    default void onDismiss() {
    }
}
