/*
 * Decides for the drag layout whether to intercept scroll touches, consulting the text scroll view
 * only while the layout reports position 0. Down records the touch start, move asks the scroll
 * view, up resets the start, and every other path returns true.
 */
package unnamed;

import android.view.MotionEvent;

import com.renvozo.shanliao.widget.slidinguppanel.DragLayout;

class ScrollInterceptListener implements DragLayout.OnInterceptTouchListener {
    final MomentContentPresenter presenter;

    ScrollInterceptListener(MomentContentPresenter momentContentPresenter) {
        this.presenter = momentContentPresenter;
    }

    @Override
    public boolean onScrollIntercept(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            // 0, 2 and 1 are MotionEvent.ACTION_DOWN, ACTION_MOVE and ACTION_UP.
            case 0:
                if (this.presenter.dragLayout.getCurViewPosition() == 0) {
                    this.presenter.scrollView.setOldY(motionEvent.getY());
                }
                break;
            case 2:
                if (this.presenter.dragLayout.getCurViewPosition() == 0) {
                    return this.presenter.scrollView.shouldIntercept(motionEvent);
                }
                // falls through
            case 1:
                // A move arriving here found a non-zero position above, so this check fails too
                // and the method returns true.
                if (this.presenter.dragLayout.getCurViewPosition() == 0) {
                    this.presenter.scrollView.setOldY(0.0f);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
