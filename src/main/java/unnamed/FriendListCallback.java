/*
 * Loads the friend list page by page and gathers every page into one map keyed by peer id. After
 * each successful page the users are added. A full page then asks the owner for the next page with
 * the same map, size and timestamp. A short page hands the whole map and the reply's friendship
 * version to handleFriendListResult. A nonzero errcode or a JSON failure on any page reports the
 * partial map to onRequestFriendListFailed.
 */
package unnamed;

import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FriendListCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;
    /**
     * Accumulator passed on to the next page request and to the final or failure handler.
     */
    final Map<Long, UserEntity> map;
    final int page;
    final int pageSize;
    final long timestamp;

    FriendListCallback(FriendManager owner, Map<Long, UserEntity> map, int page, int pageSize, long timestamp) {
        this.owner = owner;
        this.map = map;
        this.page = page;
        this.pageSize = pageSize;
        this.timestamp = timestamp;
    }

    @Override
    public void onResponse(String response) {
        owner.logger.info("IMContactManger", "reqFriendList# onResponse");
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("errcode") == 0) {
                JSONObject datas = json.getJSONObject("data");
                // optInt yields -1 when friendship_version is absent, and the value is widened to
                // long for the handler.
                long friendshipVersion = datas.optInt("friendship_version", -1);
                JSONArray arr = datas.getJSONArray("users_list");
                int size = arr.length();
                for (int i = 0; i < size; i++) {
                    JSONObject js = arr.getJSONObject(i);
                    UserEntity user = new UserEntity();
                    // username, nickname and avatar are required: a missing one throws and fails
                    // the whole load, not just this user.
                    user.setMainName(js.getString("username"));
                    user.setNickName(js.getString("nickname"));
                    user.setAvatar(js.getString("avatar"));
                    user.setFlag(js.optInt("flag"));
                    user.setPhone(js.optString("phone"));
                    int muteStatus = js.optInt("mute_status");
                    user.setPeerId(Json2JavaBean.parseLongFromString(js, "friend_uid"));
                    // A mute status of 0 leaves the new user's block status at its default.
                    if (muteStatus != 0) {
                        user.setBlockStatus(muteStatus);
                    }
                    JSONObject js1 = js.optJSONObject("role");
                    if (js1 != null) {
                        RoleEntity role = new RoleEntity();

                        role.setRoleName2(js1.optString("name"));
                        role.setRoleAvatar2(js1.optString("avatar"));
                        role.setRoleId2(js1.optInt("role_id"));
                        role.setDestroyFlag(js1.optInt("is_destroy"));
                        role.setDescription(js1.optString("description"));
                        user.setRole(role);
                    }
                    user.setInitial(UserNameHelper.buildPinyinKey(user));

                    // A peer id already seen on an earlier page replaces that entry rather than
                    // adding a second one.
                    map.put(user.getPeerId(), user);
                }

                // Example with pageSize 50: a page of 50 users requests page+1, while 12 users
                // ends the load. A total that is an exact multiple of 50 needs one more request,
                // which ends the load once it returns fewer than 50.
                owner.logger.info("IMContactManger", "reqFriendList# success page=" + page);
                // a short page means this was the last one
                if (size < pageSize) {
                    owner.handleFriendListResult(map, timestamp, friendshipVersion);
                } else {
                    owner.requestFriendListPage(map, page + 1, pageSize, timestamp);
                }
                return;
            }

            owner.onRequestFriendListFailed(map, json.optString("msg"));
        } catch (JSONException e) {
            owner.onRequestFriendListFailed(map, e.getLocalizedMessage());
        }

    }
}
