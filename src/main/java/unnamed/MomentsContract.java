/*
 * Contract between the moments screen and its presenter. The view accepts whole lists, appended
 * pages and status states, and hands its current list back through getMoments.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

public interface MomentsContract {

    /**
     * View side of the moments screen; showMoments always replaces the list, whatever append says.
     */
    interface MomentsView extends PresenterBindableView<MomentsContract.MomentsPresenter> {

        void showMoments(List<MomentEntity> moments, boolean append);

        void hideLoadingBar();

        void showError();

        void showNoNetwork();

        void showLoadMoreError();

        void appendMoments(List<MomentEntity> moments);

        void showTheEnd();

        /**
         * While merging a refresh, the presenter may remove temporary entries from the returned
         * list in place.
         */
        List<MomentEntity> getMoments();

        void setMoments(List<MomentEntity> moments);

    }

    interface MomentsPresenter extends LoadingView {

    }
}
