package unnamed;

import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import java.util.List;

public interface RpCircleMemberContract {

    /**
     * Presenter for a paged circle member list.
     */
    interface RpCircleMemberPresenter extends PresenterBindableView {

        void start();

        void refresh();

        void loadMore();

        void clear();

        /**
         * Replaces the current members, while loadMore appends to them.
         */
        void setMembers(List<RpCircleMemberEntity> membersList);

        void release();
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
