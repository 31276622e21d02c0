/*
 * A callback that adds a row's buttons to the menu passed in.
 */
package unnamed;

/** Fills the swipe menu a list row shows when it is swiped open. */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
