/*
 * Tracks a flip animation on a DragImageView. The transform flag is set while the animation runs
 * and cleared when it ends or is cancelled, and the touch listener's onFlipClick is called
 * afterwards.
 */
package unnamed;

import android.animation.Animator;

import com.renvozo.shanliao.app.preview.widget.DragImageView;

public class DragImageAnimatorListener implements Animator.AnimatorListener {
    final DragImageView view;

    public DragImageAnimatorListener(DragImageView v) {
        this.view = v;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Logger3.debug(DragImageView.getLogTag(),"onAnimationStart===");
        DragImageView.setNeedsTransform(view, true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Logger3.debug(DragImageView.getLogTag(),"onAnimationEnd===");
        DragImageView.setNeedsTransform(view, false);
        DragImageView.getTouchListener(view).onFlipClick();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Logger3.debug(DragImageView.getLogTag(),"onAnimationCancel===");
        // Cancelling an Animator also delivers onAnimationEnd afterwards, so for a cancel both
        // handlers run.
        DragImageView.setNeedsTransform(view,false);
        DragImageView.getTouchListener(view).onFlipClick();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
