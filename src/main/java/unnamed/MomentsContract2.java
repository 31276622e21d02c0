package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

/**
 * Contract between the moments view and its presenter.
 */
public interface MomentsContract2 {

    interface View2 extends PresenterBindableView {

        void showLoadFailed();

        void setLoadMoreIdle();

        void showList();

        void hideLoading();

        void showMoments(List<MomentEntity> entities);

        void appendMoments(List<MomentEntity> entities);

        void showLoading();

        void showLoadMoreEnd();

        void showNetworkError();

        void showNoPost(int type);

        void finishLoadMore(int loadType);

        /**
         * Removes the moment if found from fromIndex on, and returns the new item count or -1.
         */
        int removeMoment(MomentEntity moment, int fromIndex);
    }

    interface Presenter extends LoadingView {

        void requestMomentsByTime(long lastCreateTime);

        void openProfile(Fragment fragment, UserEntity circleUser);

        /**
         * The currentIndex argument is the list position of the item opened in the detail screen.
         */
        void openMomentDetail(Fragment fragment, int currentIndex, List<MomentEntity> daoEntities);

        void removeMoment(MomentEntity entity, int currentIndex);

        void openNewMessages(Context context);

        void openPostEditor(Context context);
    }
}
