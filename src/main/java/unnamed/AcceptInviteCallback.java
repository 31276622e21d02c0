package unnamed;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to accepting a role-play invitation: 517 on success, 518 with the server's message
 * otherwise. Each event carries the uid in its time field and the request's content as its tag.
 */
class AcceptInviteCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;
    final String content;
    final long uid;
    final RoleEntity role;
    final UserEntity operatorUser;

    AcceptInviteCallback(FriendManager owner, String content, long uid, RoleEntity role, UserEntity operatorUser) {
        this.owner = owner;
        this.content = content;
        this.uid = uid;
        this.role = role;
        this.operatorUser = operatorUser;
    }

    @Override
    public void onResponse(String response) {
        InviteEvent event;
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("errcode") == 0) {
                event = new InviteEvent(517);
                event.setSender(operatorUser);
            } else {
                event = new InviteEvent(518);
                event.setContent(json.optString("msg"));
            }
        } catch (JSONException e) {
            event = new InviteEvent(518);
        }
        event.setTime(uid);
        event.setTag(content);
        owner.postEvent(event);
    }
}
