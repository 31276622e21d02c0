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

        void addMember(RpCircleMemberEntity memberEntity);

        /**
         * Removes a member, looked up first at the given list position.
         */
        void removeMember(RpCircleMemberEntity memberEntity, int index);

        void deleteMembers();

        /**
         * Takes the presenter off the event bus; the view calls it when its views go.
         */
        void unregister();
    }
}
