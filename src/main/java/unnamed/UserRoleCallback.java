package unnamed;

import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to the look-up of a user with their role: the user is posted as event 32 and cached only
 * when already known, as a stranger in the store would read as a friend; a failed reply posts 33
 * with the server's message.
 */
class UserRoleCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;
    final long uid;

    UserRoleCallback(FriendManager owner, long uid) {
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            JSONObject data = json.optJSONObject("data");
            if (json.getInt("errcode") == 0 && data != null) {
                UserEntity user = Json2JavaBean.getUserEntity(data);
                if (owner.getUser(uid) != null) {
                    owner.cacheUser(user);
                }
                InviteEvent event = new InviteEvent(32);
                event.setTime(uid);
                event.setSender(user);
                owner.postEvent(event);
                return;
            }
            InviteEvent event = new InviteEvent(33);
            event.setContent(json.optString("msg"));
            owner.postEvent(event);
        } catch (JSONException e) {
            InviteEvent event = new InviteEvent(33);
            event.setContent("http#remove role json exception");
            owner.postEvent(event);
        }
    }
}
