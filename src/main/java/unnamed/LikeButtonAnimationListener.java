/*
 * Drives a like button's state from its animation. At the start, it increments the like count
 * through LikeButton's static helper, shows the new count, highlights the button and reveals the
 * plus-one view. At the end, it hides the plus-one view again, and repeats are only logged.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.renvozo.shanliao.app.chat.view.LikeButton;

public class LikeButtonAnimationListener implements Animation.AnimationListener {
    final LikeButton button;

    public LikeButtonAnimationListener(LikeButton lb) {
        button = lb;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Logger3.debug(LikeButton.getLogTag(), "onAnimationStart");
        int likeCount = LikeButton.incrementLikeCountOf(button);
        button.setLikeCount(likeCount);
        button.highlight();
        LikeButton.plusOneViewOf(button).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Logger3.debug(LikeButton.getLogTag(), "onAnimationEnd");
        LikeButton.plusOneViewOf(button).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Logger3.debug(LikeButton.getLogTag(), "onAnimationRepeat");
    }
}
