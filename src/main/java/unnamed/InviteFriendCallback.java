/*
 * Reads the reply to a friend invitation sent to the given username and posts one InviteEvent.
 * With errcode 0 the data object decides: no is_friend key posts 3 titled with the username,
 * otherwise invited_user is parsed, cached and posted as 7. A server error posts 5 with msg and
 * username, and a JSON failure posts 10.
 */
package unnamed;

import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

class InviteFriendCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;
    final String username;

    InviteFriendCallback(FriendManager owner,String username){
        this.owner = owner;
        this.username = username;
    }

    @Override
    public void onResponse(String response) {
        try {
            owner.logger.info("IMContactManger", "invite response:" + response);
            JSONObject json = new JSONObject(response);
            if (json.getInt("errcode") == 0) {
                // Only the presence of the is_friend key is tested, so an is_friend of 0 still
                // takes the invited-user branch.
                JSONObject joData = json.getJSONObject("data");
                //根据is_friend节点，判断类型
                if (!joData.has("is_friend")) {
                    InviteEvent result = new InviteEvent(3);
                    result.setTitle(username);
                    owner.postEvent(result);
                } else {
                    UserEntity user = Json2JavaBean.getUserEntity(joData.getJSONObject("invited_user"));
                    // A null from getUserEntity posts 52, the same event a transport failure
                    // posts, and caches nothing.
                    if (user != null) {
                        InviteEvent result = new InviteEvent(7);
                        result.setSender(user);
                        //保存
                        owner.cacheUser(user);
                        owner.postEvent(result);
                    } else {
                        owner.postEvent(new InviteEvent(52));
                    }
                }
            } else {
                InviteEvent result = new InviteEvent(5);
                // A reply without msg throws here and ends as event 10.
                result.setContent(json.getString("msg"));
                result.setTitle(username);
                owner.postEvent(result);
                owner.logger.info("IMContactManger", "http#search friend data Failure");
            }
        } catch (JSONException e) {
            InviteEvent result = new InviteEvent(10);
            result.setTitle(username);
            owner.postEvent(result);
            owner.logger.info("IMContactManger", "http#invite friend json exception:" + e);
        }
    }
}
