/*
 * Copies the like id list, like status and like count from an event's moment onto the presenter's
 * own moment; the presenter posts it to the main thread when a matching MomentLikeEvent arrives.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

class LikeStateSyncTask implements Runnable {
    final MomentDetailPresenter presenter;
    final MomentEntity moment;

    LikeStateSyncTask(MomentDetailPresenter presenter, MomentEntity moment) {
        this.presenter = presenter;
        this.moment = moment;
    }

    @Override
    public void run() {
        presenter.moment.setLikeIdList(moment.getLikeIdList());
        presenter.moment.setLikeStatus(moment.getLikeStatus());
        presenter.moment.setLikeCount(moment.getLikeCount());
    }
}
