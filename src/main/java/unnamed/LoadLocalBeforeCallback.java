/*
 * Takes the result of a local database page for the presenter. Found moments are appended to the
 * view, and a page with nothing in it shows the load-more error.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

class LoadLocalBeforeCallback implements MomentLoadCallback {

    final MomentsPresenterImpl presenter;

    LoadLocalBeforeCallback(MomentsPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(List<MomentEntity> moments) {
        presenter.view.appendMoments(moments);
    }

    @Override
    public void onNoResult() {
        presenter.view.showLoadMoreError();
    }
}
