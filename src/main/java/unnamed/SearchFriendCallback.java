/*
 * Builds a user from a search reply and posts it as event 23 in the receiver slot. Every failure,
 * whether a nonzero errcode or a JSON error, posts event 24 with no detail. Unlike the other
 * lookups it neither caches the user nor reads a held copy, so the result carries no remark or
 * block status.
 */
package unnamed;

import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

class SearchFriendCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;

    SearchFriendCallback(FriendManager owner){
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("errcode") == 0) {
                JSONObject datas = json.getJSONObject("data");
                if (datas == null) {
                    InviteEvent result = new InviteEvent(24);
                    owner.postEvent(result);
                } else {
                    UserEntity user = new UserEntity();
                    user.setPeerId(Json2JavaBean.parseLongFromString(datas, "id"));
                    // username and nickname are mandatory: a missing one throws and the search
                    // reports event 24.
                    user.setMainName(datas.getString("username"));
                    user.setNickName(datas.getString("nickname"));
                    user.setFlag(datas.optInt("flag"));
                    user.setAvatar(datas.optString("avatar"));
                    // A missing gender falls back to the Unkown code before fromCode maps it to
                    // the stored value.
                    user.setGender(UserEntity.Gender.fromCode(datas.optString("gender", UserEntity.Gender.Unkown.getCode())).getValue());
                    // lucky_color defaults to 0 when absent and is boxed for setBackgroundColor.
                    user.setBackgroundColor(Integer.valueOf(datas.optInt("lucky_color")));
                    user.setBirthday(datas.optString("birthday"));
                    user.setSignature(datas.optString("description"));

                    // role_info is optional; without it the user carries no role.
                    JSONObject jsRole = datas.optJSONObject("role_info");
                    if (jsRole != null) {
                        RoleEntity role = new RoleEntity();
                        role.setRoleName2(jsRole.optString("name"));
                        role.setRoleAvatar2(jsRole.optString("avatar"));
                        role.setRoleId2(jsRole.optInt("role_id"));
                        role.setDestroyFlag(jsRole.optInt("is_destroy"));
                        role.setDescription(jsRole.optString("description"));
                        user.setRole(role);
                    }

                    InviteEvent result = new InviteEvent(23);
                    // Set as receiver, not sender as in the user-info events, so listeners must
                    // read this slot.
                    result.setReceiver(user);
                    owner.postEvent(result);
                }
            } else {
                InviteEvent result = new InviteEvent(24);
                owner.postEvent(result);
                owner.logger.info("IMContactManger", "http#search friend data error");
            }
        } catch (JSONException e) {
            InviteEvent result = new InviteEvent(24);
            owner.postEvent(result);
            owner.logger.info("IMContactManger", "http#search friend json exception:" + e);
        }
    }
}
