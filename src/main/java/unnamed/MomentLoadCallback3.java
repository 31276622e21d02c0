/*
 * Receives results of a local moment query for the timeline presenter and forwards them to the
 * presenter's view. Both outcomes end with the view's showLoadFailed call.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

class MomentLoadCallback3 implements MomentLoadCallback {
    final MomentTimelinePresenter presenter;

    MomentLoadCallback3(MomentTimelinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(List<MomentEntity> entities) {
        presenter.view.showMoments(entities);
        presenter.view.showLoadFailed();
    }

    @Override
    public void onNoResult() {
        // With no rows, load-more is set back to idle instead of showing moments.
        presenter.view.setLoadMoreIdle();
        presenter.view.showLoadFailed();
    }
}
