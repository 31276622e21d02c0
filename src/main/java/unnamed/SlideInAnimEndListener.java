/*
 * When its animator ends, calls DetailActivity.handleAnimationEnd with code 4645, which differs
 * from the codes the other end listeners pass.
 */
package unnamed;

import android.animation.Animator;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

public class SlideInAnimEndListener extends AnimatorEndAdapter {

    final DetailActivity activity;

    public SlideInAnimEndListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DetailActivity.handleAnimationEnd(activity, 4645);
    }
}
