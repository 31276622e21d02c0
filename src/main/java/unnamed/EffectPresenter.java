/*
 * Presenter for image-effect moments. bind queues the base user load and then EffectLoadTask on a
 * worker; that task fills effectModel and calls loadEffect, which posts EffectApplyTask to draw on
 * the main thread.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

public class EffectPresenter extends BaseMomentPresenter
        implements MyCirclesContract.Presenter {

    MomentEffectContract.View2 effectView;
    EffectModel effectModel;

    public EffectPresenter(MyCirclesContract.View2 view) {
        super(view);
        // The view must implement MomentEffectContract.View2, or this cast throws
        // ClassCastException.
        effectView = (MomentEffectContract.View2) view;
        effectModel = new EffectModel();
    }

    @Override
    public void bind(MomentEntity moment, int position) {
        super.bind(moment, position);
        runOnWorker(new EffectLoadTask(this));
    }

    final void loadEffect() {
        runOnUi(new EffectApplyTask(this));
    }

    @Override
    public void hideLoading() {
    }
}
