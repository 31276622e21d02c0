/*
 * Applies a mute change after the server accepts it, then posts event 38 with the user's peer id
 * as time and the user as operator. A cached friend gets the flag on both the passed and the
 * cached instance and is re-cached; otherwise the flag goes onto the user's chat session. A server
 * error or an unparsable reply instead calls owner.notifyFriendAdded with the server msg or with
 * null.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

class SetUserMuteCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;
    final UserEntity user;
    final boolean muted;

    SetUserMuteCallback(FriendManager owner, UserEntity user, boolean muted) {
        this.owner = owner;
        this.user = user;
        this.muted = muted;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("errcode") == 0) {
                // This local shadows the field; the cached entry is looked up by the passed user's
                // peer id.
                UserEntity user = owner.getUser(this.user.getPeerId());
                if (user != null) {
                    this.user.setBlocked(muted);
                    user.setBlocked(muted);
                    owner.cacheUser(user);
                } else {
                    // not a cached friend: store the flag on the session instead
                    ChatSession session = SessionManager.getInstance().getSession(this.user.getSessionKey());
                    // getSession may return null for an unknown key; there is then nothing to
                    // store the flag on.
                    if (session != null) {
                        session.setFlagEight(muted);
                        SessionManager.getInstance().saveSession(session);
                    }
                }

                // Posted whether or not a cached user or a session was found.
                InviteEvent result = new InviteEvent(38);
                result.setTime(this.user.getPeerId());
                result.setOperator(this.user);
                owner.postEvent(result);

            } else {
                String msg = json.optString("msg");
                owner.notifyFriendAdded(user, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            owner.notifyFriendAdded(user, null);
        }
    }
}
