/*
 * Parses the reply to an invitation check for the user id given at construction and posts
 * InviteEvents tagged with that id through setTime. A zero errcode without a data object posts
 * 512. With data, when is_friend is 1 a user is built from invited_user, cached and posted as 513.
 * A nonzero errcode posts 515 with the server msg, and a JSON failure posts 514.
 */
package unnamed;

import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

class CheckInvitationCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;
    /**
     * The checked user id; every event this callback posts carries it in its time field, so
     * listeners can match replies to requests.
     */
    final long uid;

    CheckInvitationCallback(FriendManager owner, long uid){
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("errcode") == 0) {
                // optJSONObject returns null for a missing or non-object data field instead of
                // throwing, which selects the 512-only branch.
                JSONObject data = json.optJSONObject("data");
                if (data == null) {
                    InviteEvent result = new InviteEvent(512);
                    result.setTime(uid);
                    owner.postEvent(result);
                } else {
                    Json2JavaBean.parseLongFromString(data, "invited_uid");
                    int isFriend = data.optInt("is_friend");
                    // is_friend defaults to 0 when absent, so only an explicit 1 builds and caches
                    // the user.
                    if (isFriend == 1) {
                        JSONObject js = data.getJSONObject("invited_user");

                        UserEntity user = new UserEntity();
                        user.setPeerId(Json2JavaBean.parseLongFromString(js, "id"));
                        user.setMainName(js.getString("username"));
                        user.setNickName(js.optString("nickname"));
                        user.setAvatar(js.optString("avatar"));
                        user.setFlag(js.optInt("flag"));

                        JSONObject js1 = js.optJSONObject("role_info");
                        // role_info is optional; without it the user is cached with no role set.
                        if (js1 != null) {
                            RoleEntity role = new RoleEntity();
                            role.setRoleName2(js1.optString("name"));
                            role.setRoleAvatar2(js1.optString("avatar"));
                            role.setRoleId2(js1.optInt("role_id"));
                            role.setDestroyFlag(js1.optInt("is_destroy"));
                            role.setDescription(js1.optString("description"));
                            user.setRole(role);
                        }

                        owner.cacheUser(user);

                        InviteEvent result = new InviteEvent(513);
                        result.setTime(uid);
                        result.setSender(user);
                        owner.postEvent(result);
                    }

                    // Reached for every data object, so a friend reply posts 513 followed by 512.
                    InviteEvent result = new InviteEvent(512);
                    result.setTime(uid);
                    owner.postEvent(result);
                }
            } else {
                InviteEvent result = new InviteEvent(515);
                result.setContent(json.optString("msg"));
                result.setTime(uid);
                owner.postEvent(result);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            InviteEvent result = new InviteEvent(514);
            result.setTime(uid);
            owner.postEvent(result);
        }
    }
}
