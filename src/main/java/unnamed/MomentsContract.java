package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

public interface MomentsContract {

    /**
     * View side of the moments screen; append chooses whether showMoments replaces or extends the
     * list.
     */
    interface MomentsView extends PresenterBindableView<MomentsContract.MomentsPresenter> {

        void showMoments(List<MomentEntity> moments, boolean append);

        void showLoading();

        void showError();

        void showEmpty();

        void showLoadMoreEnd();

        void appendMoments(List<MomentEntity> moments);

        void hideLoading();

        /**
         * The presenter merges against this list and removes temporary entries from it in place.
         */
        List<MomentEntity> getMoments();

        void setMoments(List<MomentEntity> moments);

    }

    /**
     * The presenter starts its load when hideLoading is called.
     */
    interface MomentsPresenter extends LoadingView {

    }
}
