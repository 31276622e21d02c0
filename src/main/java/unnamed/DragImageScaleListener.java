/*
 * On each animation frame, stores the animator's current Float value as the view's scale and
 * requests a redraw with postInvalidate, so the animated value drives drawing.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.renvozo.shanliao.app.preview.widget.DragImageView;

public class DragImageScaleListener implements ValueAnimator.AnimatorUpdateListener {
    final DragImageView view;

    public DragImageScaleListener(DragImageView v) {
        this.view = v;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        DragImageView.setScale(view, ((Float) animation.getAnimatedValue())
                .floatValue());
        Logger3.debug(DragImageView.getLogTag(), "mScaleRation: " + DragImageView.getScale(view));
        view.postInvalidate();
    }
}
