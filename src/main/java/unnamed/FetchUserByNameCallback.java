/*
 * Follows the same flow as the lookup by id, but finds the held user through owner.loadUserByName
 * with the requested username. A zero errcode posts event 32 with the parsed user. When a held
 * user exists, the parsed one first takes its remark, its block status and, as a fallback, its
 * phone. Every failure posts event 33.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

class FetchUserByNameCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;
    final String username;

    FetchUserByNameCallback(FriendManager owner, String username) {
        this.owner = owner;
        this.username = username;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("errcode") == 0) {
                JSONObject data = json.getJSONObject("data");
                if (data != null) {
                    UserEntity user = Json2JavaBean.getUserEntity(data);
                    // A null result means the user is not held locally, so nothing is merged or
                    // cached and the event carries the server data as parsed.
                    UserEntity oldUser = owner.loadUserByName(username);
                    if (oldUser != null) {
                        user.setRemark(oldUser.getRemark());
                        user.setBlockStatus(oldUser.getBlockStatus());
                        if (TextUtils.isEmpty(user.getPhone())) {
                            user.setPhone(oldUser.getPhone());
                        }
                        // The cache receives the result of user.copy(), not the instance that the
                        // event below carries.
                        owner.cacheUser(user.copy());
                    }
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
                // getString throws if msg is missing, so this branch then falls into the catch and
                // posts the fixed json-exception content instead.
                owner.logger.info("IMContactManger", "http#show user info data error:" + json.getString("msg"));
            }
        } catch (JSONException e) {
            InviteEvent result = new InviteEvent(33);
            result.setContent("show user info jsonexception");
            owner.postEvent(result);
            owner.logger.info("IMContactManger", "http#show user info json exception");

        }
    }
}
