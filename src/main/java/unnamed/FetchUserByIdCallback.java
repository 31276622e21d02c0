/*
 * Turns a user-info reply for a known user id into event 32 carrying the freshly parsed user, or
 * event 33 with a message on any failure. The parsed user is merged with the copy held through
 * owner.getUser, and is cached only when such a copy exists.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

class FetchUserByIdCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;
    final long uid;

    FetchUserByIdCallback(FriendManager owner, long uid){
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("errcode") == 0) {
                JSONObject data = json.getJSONObject("data");
                if (data != null) {

                    UserEntity user = Json2JavaBean.getUserEntity(data);
                    // Remark and block status are always taken from the held user, and phone only
                    // when the reply's phone is empty, so an empty reply phone keeps the stored
                    // number.
                    UserEntity oldUser = owner.getUser(uid);

                    if (oldUser != null) {
                        user.setRemark(oldUser.getRemark());
                        user.setBlockStatus(oldUser.getBlockStatus());
                        if (TextUtils.isEmpty(user.getPhone())) {
                            user.setPhone(oldUser.getPhone());
                        }
                        owner.cacheUser(user);
                    }

                    // Posted even when no held user exists; in that case the user is neither
                    // merged nor cached.
                    InviteEvent result = new InviteEvent(32);
                    result.setSender(user);
                    owner.postEvent(result);

                } else {
                    InviteEvent result = new InviteEvent(33);
                    result.setContent(json.getString("msg"));
                    owner.postEvent(result);
                }
            } else {
                InviteEvent result = new InviteEvent(33);
                result.setContent(json.getString("msg"));
                owner.postEvent(result);
                owner.logger.info("IMContactManger", "http#show user info data error:" + json.getString("msg"));
            }
        } catch (JSONException e) {
            // Fixed content here, because the exception leaves no server msg to pass on.
            InviteEvent result = new InviteEvent(33);
            result.setContent("show user info jsonexception");
            owner.postEvent(result);
            owner.logger.info("IMContactManger", "http#show user info json exception");

        }
    }
}
