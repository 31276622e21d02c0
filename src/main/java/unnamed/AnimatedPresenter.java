/*
 * Presenter for animated-effect moments. bind runs the base user load and then queues
 * AnimatedLoadTask on a worker, which fills animatedModel and calls loadAnimation to post
 * AnimatedApplyTask to the main thread.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

public class AnimatedPresenter extends BaseMomentPresenter
        implements EffectPreviewContract.Presenter {
    static final String TAG = AnimatedPresenter.class.getSimpleName();
    final EffectPreviewContract.View2 animatedView;
    AnimatedModel animatedModel;

    public AnimatedPresenter(MyCirclesContract.View2 view) {
        super(view);
        // The view given to the constructor must also implement EffectPreviewContract.View2, or
        // this cast throws ClassCastException.
        this.animatedView = (EffectPreviewContract.View2) view;
        animatedModel = new AnimatedModel();
    }

    @Override
    public void bind(MomentEntity moment, int position) {
        super.bind(moment, position);
        runOnWorker(new AnimatedLoadTask(this));
    }

    public void loadAnimation() {
        runOnUi(new AnimatedApplyTask(this));

    }

    @Override
    public void hideLoading() {
    }
}
