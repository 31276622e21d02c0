/*
 * Handles the server's JSON reply to a request to leave a group. An errcode of 0 removes the
 * group's local session and all locally stored group data, drops the group from the manager's
 * cache, then posts GROUP_LEAVE_SUCCESS. Any other code, or any exception while parsing or
 * deleting, posts GROUP_LEAVE_FAILED.
 */
package unnamed;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupEntity;

import org.json.JSONObject;

class GroupLeaveCallback implements RequestCallbacks.ResponseListener<String> {
   final GroupManager manager;
   final GroupEntity groupEntity;
   final long groupId;

   GroupLeaveCallback(GroupManager manager, GroupEntity entity, long groupId) {
        this.manager = manager;
        this.groupEntity = entity;
        this.groupId = groupId;
    }

    @Override
    public void onResponse(String s) {
        try {
            JSONObject response = new JSONObject(s);
            int errorCode = response.getInt("errcode");
            if (errorCode == 0) {
                // If a step throws part way through, the earlier deletions stay done, the cache
                // entry is kept, and a failure event is posted instead of success.
                SessionManager.getInstance().removeLocalSession(groupEntity.getSessionKey());
                DbInterface.getInstance().deleteGroupBrief(groupId);
                DbInterface.getInstance().deleteGroup(groupId);
                DbInterface.getInstance().deleteGroupMembers(groupId);
                DbInterface.getInstance().deleteGroupMessagesOf(groupId);
                manager.groupCache.remove(groupId);
                manager.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_LEAVE_SUCCESS));
            } else {
                manager.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_LEAVE_FAILED));
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
            manager.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_LEAVE_FAILED));
        } catch (Exception e) {
            e.printStackTrace();
            manager.postEvent(new GroupEvent(GroupEvent.Type2.GROUP_LEAVE_FAILED));
        }
    }
}
