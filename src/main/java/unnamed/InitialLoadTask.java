/*
 * Background task started by hideLoading. It shows cached moments if any were loaded, then always
 * starts the first-page server request through the presenter's refresh.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

class InitialLoadTask implements Runnable {

    final MomentsPresenterImpl presenter;

    InitialLoadTask(MomentsPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        List<MomentEntity> moments = presenter.repository.loadCachedMoments();
        if (moments != null) {
            presenter.view.setMoments(moments);
        }

        presenter.refresh();
    }
}
