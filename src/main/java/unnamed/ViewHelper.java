/*
 * Walks the tree depth-first from root, setting motion-event splitting on every ViewGroup it
 * reaches; plain views are skipped, since the setting belongs to groups. setupViewTree is the same
 * call under another name, and a null root does nothing.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sets whether touches split between sibling views, through a whole view tree, so that with false
 * two buttons can't be pressed at once.
 */
public final class ViewHelper {
    private ViewHelper() {
    }

    public static void adjustContent(ViewGroup root, boolean splitTouches) {
        if (root == null) {
            return;
        }
        root.setMotionEventSplittingEnabled(splitTouches);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                adjustContent((ViewGroup) child, splitTouches);
            }
        }
    }

    public static void setupViewTree(ViewGroup root, boolean splitTouches) {
        adjustContent(root, splitTouches);
    }
}
