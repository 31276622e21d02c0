/*
 * Drives a ComprehensiveRecyclerView's refresh view from an integer ValueAnimator: each frame's
 * value becomes the view's height, and the header's onOffsetChanged receives it with a first flag
 * that is true in status 3 and false in 1 or 2; any other status resizes the view without telling
 * the header.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.renvozo.shanliao.app.mycircles.widget.recyclerview.ComprehensiveRecyclerView;

public class ExpandAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ComprehensiveRecyclerView recyclerView;

    public ExpandAnimatorUpdateListener(ComprehensiveRecyclerView rv) {
        recyclerView = rv;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast requires an animator built with int values, as ValueAnimator.ofInt produces.
        int currentTranslationY = (Integer) animation.getAnimatedValue();
        ComprehensiveRecyclerView.setRefreshViewHeight(recyclerView, currentTranslationY);
        switch (ComprehensiveRecyclerView.getStatus(recyclerView)) {
            case 1:
                ComprehensiveRecyclerView.getRefreshHeader(recyclerView).onOffsetChanged(false, true, currentTranslationY);
                break;
            case 2:
                ComprehensiveRecyclerView.getRefreshHeader(recyclerView).onOffsetChanged(false, true, currentTranslationY);
                break;
            case 3:
                ComprehensiveRecyclerView.getRefreshHeader(recyclerView).onOffsetChanged(true, true, currentTranslationY);
                break;
        }
    }
}
