/*
 * Row click handler for group search that opens the group chat. It reloads the clicked group from
 * GroupManager by id, then clears all activities except the main one and starts GroupChatActivity
 * with the group's peer id and session key. Last, it posts a list refresh event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.renvozo.shanliao.app.chat.activity.GroupChatActivity;
import com.renvozo.shanliao.app.contact.activity.SearchMyGroupActivity;
import org.greenrobot.eventbus.EventBus;

public class SearchMyGroupItemClickListener implements AdapterView.OnItemClickListener {
    final SearchMyGroupActivity activity;

    public SearchMyGroupItemClickListener(SearchMyGroupActivity searchMyGroupActivity) {
        this.activity = searchMyGroupActivity;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        GroupEntity groupEntity;
        try {
            // Position i indexes the activity's groups list directly; a DBInitialFailedException
            // is printed and leaves the group null, so the click then does nothing.
            groupEntity = GroupManager.getInstance().getGroup(((GroupEntity) SearchMyGroupActivity.getGroups(this.activity).get(i)).getGroupId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            groupEntity = null;
        }
        if (groupEntity != null) {
            Intent intent = new Intent(SearchMyGroupActivity.getContext(this.activity), GroupChatActivity.class);
            intent.putExtra("fromId", groupEntity.getPeerId());
            intent.putExtra("sessionKey", groupEntity.getSessionKey());
            ActivityStack.getInstance().finishAllExceptMain();
            this.activity.startActivityClearTop(intent, true);
            // ListRefreshEvent.create(1) goes out on the default EventBus to its subscribers after
            // the chat launch.
            EventBus.getDefault().post(ListRefreshEvent.create(1));
        }
    }
}
