/*
 * Handles the server's reply to accepting a friend invitation and turns it into one InviteEvent
 * posted through the owning FriendManager. On errcode 0 the accepted user is parsed, its
 * invitation row is marked accepted, the user is cached, and event 17 carries it. Errcodes 30104
 * and 9030109, and any other code, each map to their own event with the server msg, and a parse
 * failure posts event 10.
 */
package unnamed;

import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

class AcceptInvitationCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;
    final String username;

    AcceptInvitationCallback(FriendManager owner, String username){
        this.owner = owner;
        this.username = username;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int errcode = json.getInt("errcode");
            if (errcode == 0) {
                JSONObject datas = json.getJSONObject("data");
                UserEntity user = Json2JavaBean.getUserEntity(datas.getJSONObject("accepted_user"));
                //更新邀请好友显示状态
                DbInterface.getInstance().markInvitationAccepted((int) user.getPeerId());
                //缓存好友
                owner.cacheUser(user);
                // Posted after the database and cache updates, so listeners receive a user that is
                // already cached.
                InviteEvent result = new InviteEvent(17);
                result.setSender(user);
                owner.postEvent(result);
            } else if (errcode == 30104) {
                InviteEvent result = new InviteEvent(20);
                // getString throws when msg is absent, so such a reply lands in the catch and
                // posts event 10 instead of 20; the two branches below behave the same way.
                result.setContent(json.getString("msg"));
                result.setTitle(username);
                owner.postEvent(result);
            } else if (errcode == 9030109) {
                InviteEvent result = new InviteEvent(19);
                result.setContent(json.getString("msg"));
                result.setTitle(username);
                owner.postEvent(result);
            } else {
                InviteEvent result = new InviteEvent(18);
                result.setContent(json.getString("msg"));
                owner.postEvent(result);
                owner.logger.info("IMContactManger", "http#accept invitation data error");
            }
        } catch (JSONException e) {
            InviteEvent result = new InviteEvent(10);
            owner.postEvent(result);
            owner.logger.info("IMContactManger", "http#accept invitation json exception:" + e);
        }
    }
}
