/*
 * Settles a set-remark request for the given user: success records it through updateUserStatus
 * with true, and a JSON failure with false.
 */
package unnamed;

import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

class SetFriendRemarkCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;
    final UserEntity user;
    /**
     * Remark value written back onto the user when the server rejects the request.
     */
    final String remark;

    SetFriendRemarkCallback(FriendManager owner, UserEntity user, String remark) {
        this.owner = owner;
        this.user = user;
        this.remark = remark;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt("errcode") == 0) {
                DbInterface.getInstance().updateUserStatus(user, true);
            } else {
                // On a server error the remark given at construction is written onto the user with
                // update status 0. The user is then re-cached, and event 39 carries the server
                // msg.
                user.setRemark(remark);
                user.setUpdateStatus(Integer.valueOf(0));
                owner.cacheUser(user);
                InviteEvent result = new InviteEvent(39);
                result.setContent(json.getString("msg"));
                owner.postEvent(result);
                owner.logger.info("IMContactManger", "http#set friend remark data error:" + json.getString("msg"));
            }
        } catch (JSONException e) {
            owner.logger.info("IMContactManger", "http#set friend remark json exception");
            DbInterface.getInstance().updateUserStatus(user, false);
        }
    }
}
