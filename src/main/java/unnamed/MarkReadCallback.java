/*
 * Receives the detail fetch that MomentListPresenter starts when marking moments read. Only a
 * successful load acts, by asking the presenter's view to refresh its list; every other outcome is
 * ignored.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

class MarkReadCallback implements MomentLoadListener {
    final MomentListPresenter presenter;
    MarkReadCallback(MomentListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMomentsLoaded(List<MomentEntity> list) {
        presenter.view.refreshList();
    }

    @Override
    public void onEmptyResult() {

    }

    @Override
    public void onServerError(String errMsg) {

    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onNetworkError(String message) {

    }
}
