/*
 * Declares the circle screen's presenter and view pair. The presenter binds to an RpCircleView and
 * carries both the loading actions (load, search, refresh, join, quit) and the setters that put
 * circle data on screen. The view, generic in the circle entity type, carries screen actions and
 * builds the options menu through createMenuItems.
 */
package unnamed;

import android.view.View;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import java.util.List;

public interface RpCircleContract4 {

    interface RpCirclePresenter extends PresenterBindableView<RpCircleView> {

        void start();

        void loadCircle(long cid);

        void reload();

        void searchCircle(String key);

        void onReceive();

        void loadMore();

        void refresh();

        void join();

        void quit();

        void dismiss();

        void setTitle(String title);

        void setNotice(String notice);

        void setDescription(String description);

        void showErrorToast(String message);

        void setBackground(String backgroundUrl);

        void setNickname(String nickname);

        void showMembers(List<RpCircleMemberEntity> memberList);

        void showRoles(List<RoleEntity> roleList);

        void checkPermission();

        void updateCircleName(long circleId, String nickname);

        void updateCircleInfo(long circleId, String portraitUrl, String nickName, String notice, String description);

        void setMemberRole(long memberId, boolean isChecked, long memberOwnerUid);

        void setTab(int code);

        void setPageIndex(int pageIndex);

        void bindCircle(RpCircleEntity circleEntity);

        void setLoading(boolean isPublic);

        void showCleanDone();

        void showNetworkError();

    }

    interface RpCircleView<T extends RpCircleEntity> extends LoadingView {

        /**
         * Takes six entries in a fixed order, each made of a label plus an int, and all but the
         * third also carry a click listener. Only the argument order pairs each label with its
         * listener, so swapped arguments of the same type still compile.
         */
        List<ReportOption> createMenuItems(
                String firstLabel, View.OnClickListener firstListener, int first,
                String secondLabel, View.OnClickListener secondListener, int second,
                String thirdLabel, int resId,
                String fourthLabel, View.OnClickListener fourthListener, int four,
                String lastLabel, View.OnClickListener lastListener, int last,
                String maskLabel, View.OnClickListener maskListener, int mask);

        void reloadEntity();

        void dismiss();

        void showMemberList();

        void quit();

        void showError();

        void refresh();

        void loadMore();

        void onResume();

        void showExitDialog();

        void reload();

        void onReceive();
    }

}
