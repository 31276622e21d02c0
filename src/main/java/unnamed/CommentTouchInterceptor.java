/*
 * Decides whether the drag layout may take over a gesture that involves the comment list. It
 * consults the list only while the layout's current view position is 1. A down event records the
 * start Y, a move asks the list whether to intercept, and an up clears the Y. In every other case
 * it returns true.
 */
package unnamed;

import android.view.MotionEvent;

import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;

class CommentTouchInterceptor implements DragLayout.InterceptTouchListener{
	final CircleDetailView owner;
	CommentTouchInterceptor(CircleDetailView outer) {owner = outer;}

    @Override
    public boolean onInterceptTouch(MotionEvent e) {
        boolean interceptTouch = true;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (owner.slidingLayout.getCurViewPosition() == 1) {
                    owner.commentList.setOldY(e.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (owner.slidingLayout.getCurViewPosition() == 1) {
                    interceptTouch = owner.commentList.shouldIntercept(e);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (owner.slidingLayout.getCurViewPosition() == 1) {
                    owner.commentList.setOldY(0);
                }
        }

        return interceptTouch;
    }
}
