package unnamed;

import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import java.util.List;

public interface RpCircleMemberContract {

    /**
     * Presenter for the circle member list.
     */
    interface RpCircleMemberPresenter extends PresenterBindableView {

        void showDeletingDialog();

        void dismissDeletingDialog();

        void showDeleteSuccess();

        void showDeleteFailure();

        /**
         * Replaces the current members.
         */
        void setMembers(List<RpCircleMemberEntity> membersList);

        void resetSelectCount();
    }

    interface RpCircleMemberView extends LoadingView {

        void showMember(RpCircleMemberEntity memberEntity);

        /**
         * Places a member at a given list position, unlike showMember.
         */
        void showMemberAt(RpCircleMemberEntity memberEntity, int index);

        void hideList();
    }
}
