/*
 * When its animator ends, calls DetailActivity.handleAnimationEnd with code 4643, so the activity
 * can tell this end apart from the other listeners' codes.
 */
package unnamed;

import android.animation.Animator;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

public class ShowAnimEndListener extends AnimatorEndAdapter {

    final DetailActivity activity;

    public ShowAnimEndListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        DetailActivity.handleAnimationEnd(activity, 4643);
    }
}
