/*
 * Handles the reply to removing members from a group. On success it marks each removed member as
 * an outcast in the database, lets the manager apply the removal, then posts a success event. An
 * error code or any exception posts the failure event instead.
 */
package unnamed;

import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMemberEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 删除群成员回包
class GroupDeleteUserResponseListener implements RequestListeners.ResponseListener<String> {

    final GroupManager manager;
    /**
     * Must hold GroupMemberEntity objects. Each element is cast when its user id is collected, so
     * any other element type throws and ends in the failure event.
     */
    final List members;
    final long groupId;
    final GroupEntity group;

    GroupDeleteUserResponseListener(GroupManager manager, List members, long groupId, GroupEntity group) {
        this.manager = manager;
        this.members = members;
        this.groupId = groupId;
        this.group = group;
    }

    @Override
    public void onResponse(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getInt("errcode") == 0) {
                List<Long> deleteIds = new ArrayList<>();
                for (Object member : members) {
                    deleteIds.add(((GroupMemberEntity) member).getUserId());
                }
                // Removed members are re-roled as outcasts rather than deleted, and this database
                // write happens before handleMembersRemoved is called.
                DbInterface.getInstance().setGroupMembersRole(groupId, deleteIds, GroupMemberDao.GroupMemberRole.ROLE_GROUP_OUTCAST);

                // 删除成员
                manager.handleMembersRemoved(groupId, members, group);
                manager.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_DELETE_USER_SUCCESS));
            } else {
                manager.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_DELETE_USER_FAILED));
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            manager.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_DELETE_USER_FAILED));
        } catch (Exception e) {
            e.printStackTrace();
            manager.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_DELETE_USER_FAILED));
        }
    }

}
