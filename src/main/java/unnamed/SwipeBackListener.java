/*
 * Listener for SwipeBackLayout on the moments screen. Each swipe-back event calls dismissPopup on
 * the given fragment, closing its popup as the screen is swiped away.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.moments.activity.MomentsActivity;
import com.renvozo.shanliao.widget.SwipeBackLayout;

/**
 * 侧滑返回时关闭fragment的弹窗
 */
public class SwipeBackListener implements SwipeBackLayout.OnSwipeBackListener {

    final MomentsActivity activity;
    final MyCirclesMomentFragment fragment;

    public SwipeBackListener(MomentsActivity activity, MyCirclesMomentFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public void onSwipeBack() {
        fragment.dismissPopup();
    }
}
