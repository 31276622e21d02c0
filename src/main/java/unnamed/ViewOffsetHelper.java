/*
 * Keeps a view shifted by fixed top and left offsets from the position its last layout gave it.
 * recordLayoutPosition stores that base position after layout and reapplies the offsets, and the
 * setters store a new offset and move the view only when it changes.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.view.View;

/**
 * 帮助View进行offset操作
 */
public class ViewOffsetHelper {

    private final View view;

    /**
     * Base top and left from the last layout. They are 0 until recordLayoutPosition runs, so
     * offsets set before then are measured from 0.
     */
    private int layoutTop;
    private int layoutLeft;
    private int topOffset;
    private int leftOffset;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * Must run after each layout pass. Layout puts the view back at its base, and this stores that
     * base and shifts the view again.
     */
    public void recordLayoutPosition() {

        layoutTop = view.getTop();
        layoutLeft = view.getLeft();

        //使offset生效
        applyOffsets();
    }

    private void applyOffsets() {
        // The view moves by the gap between the wanted offset and its current shift. With base top
        // 100, current top 110 and topOffset 25, it moves by 15 to top 125.
        ViewCompat.offsetTopAndBottom(view, topOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, leftOffset - (view.getLeft() - layoutLeft));
    }

    /**
     * Returns true only when the offset changed and the view was moved; the same value does
     * nothing and returns false.
     */
    public boolean setTopAndBottomOffset(int offset) {
        boolean ret;
        if (topOffset != offset) {
            topOffset = offset;
            applyOffsets();
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    public boolean setLeftAndRightOffset(int offset) {
        boolean ret;
        if (leftOffset != offset) {
            leftOffset = offset;
            applyOffsets();
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    public int getTopAndBottomOffset() {
        return topOffset;
    }

    public int getLeftAndRightOffset() {
        return leftOffset;
    }
}
