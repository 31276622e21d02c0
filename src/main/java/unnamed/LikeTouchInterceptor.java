/*
 * Applies the same position-1 gating as the comment-list interceptor to the like grid. The grid
 * stores the down Y, decides on each move whether the drag layout should intercept, and has its Y
 * reset to 0 on up. At any other position, and for any other action, it returns true.
 */
package unnamed;

import android.view.MotionEvent;

import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;

class LikeTouchInterceptor implements DragLayout.GridInterceptListener{
	final CircleDetailView owner;
	LikeTouchInterceptor(CircleDetailView outer) {owner = outer;}

    @Override
    public boolean onGridIntercept(MotionEvent e) {
        boolean interceptTouch = true;
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (owner.slidingLayout.getCurViewPosition() == 1) {
                    owner.likeGrid.setOldY(e.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (owner.slidingLayout.getCurViewPosition() == 1) {
                    interceptTouch = owner.likeGrid.shouldIntercept(e);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (owner.slidingLayout.getCurViewPosition() == 1) {
                    owner.likeGrid.setOldY(0);
                }
        }

        return interceptTouch;
    }
}
