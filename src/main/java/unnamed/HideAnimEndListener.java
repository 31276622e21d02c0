/*
 * When its animator ends, calls DetailActivity.handleAnimationEnd with code 4642; the show,
 * slide-in and slide-out listeners pass 4643, 4645 and 4644 instead.
 */
package unnamed;

import android.animation.Animator;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

public class HideAnimEndListener extends AnimatorEndAdapter {

    final DetailActivity activity;

    public HideAnimEndListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DetailActivity.handleAnimationEnd(activity, 4642);
    }
}
