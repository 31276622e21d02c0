/*
 * Opens a group chat when a row in the my-group list is tapped. It maps the row to the activity's
 * group list and reloads that group from GroupManager. It then starts GroupChatActivity with the
 * peer id and session key, and posts a list refresh event.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.renvozo.shanliao.app.chat.activity.GroupChatActivity;
import com.renvozo.shanliao.app.contact.activity.MyGroupActivity;
import org.greenrobot.eventbus.EventBus;

public class MyGroupItemClickListener implements AdapterView.OnItemClickListener {

    final MyGroupActivity activity;

    public MyGroupItemClickListener(MyGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupEntity groupEntity = null;
        try {
            // Clamped at 0: with one header row, position 1 maps to index 0, and tapping the
            // header itself (position 0) also maps to 0.
            int pos = Math.max(0, position - ((android.widget.ListView) parent).getHeaderViewsCount()); // header rows come first
            GroupEntity targetGroup = (GroupEntity) MyGroupActivity.getGroups(activity).get(pos);
            groupEntity = GroupManager.getInstance().getGroup(targetGroup.getGroupId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        // A null group, whether from the lookup or a database init failure, means the tap does
        // nothing.
        if (groupEntity != null) {
            Intent intent = new Intent(MyGroupActivity.getContext(activity), GroupChatActivity.class);
            intent.putExtra("fromId", groupEntity.getPeerId());
            intent.putExtra("sessionKey", groupEntity.getSessionKey());
            // Every activity except the main one is finished before the chat starts with
            // clear-top.
            ActivityStack.getInstance().finishAllExceptMain();
            activity.startActivityClearTop(intent, true);
            ListRefreshEvent event = ListRefreshEvent.create(1);
            EventBus.getDefault().post(event);
        }
    }
}
