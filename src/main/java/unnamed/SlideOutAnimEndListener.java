/*
 * When its animator ends, calls DetailActivity.handleAnimationEnd with code 4644, which differs
 * from the codes the other end listeners pass.
 */
package unnamed;

import android.animation.Animator;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

public class SlideOutAnimEndListener extends AnimatorEndAdapter {

    final DetailActivity activity;

    public SlideOutAnimEndListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DetailActivity.handleAnimationEnd(activity, 4644);
    }
}
