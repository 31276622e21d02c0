package unnamed;

import com.prirara.msg.group.entity.GroupEntity;

/**
 * Group chat contract; GroupChatFragment casts its presenter to GroupView.
 */
public interface GroupContract {
    interface GroupView extends ChatContract.ChatView {
        void onResumeView();
        void refreshList();
    }

    /**
     * Screen side, told when group data changes and asked to open the group settings.
     */
    interface GroupPresenter<T> extends ChatContract.ChatBaseView {
        void openGroupSettings(GroupEntity entity);
        void onGroupUpdated(GroupEntity entity);
    }
}
