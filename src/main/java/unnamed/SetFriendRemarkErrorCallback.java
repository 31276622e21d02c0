/*
 * Transport failure for setting a remark: logs it and records the user through updateUserStatus
 * with false, the same outcome as an unparsable reply; no event is posted.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.prirara.msg.relation.entity.UserEntity;

class SetFriendRemarkErrorCallback implements RequestCallbacks.ErrorListener {

    final FriendManager owner;
    final UserEntity user;

    SetFriendRemarkErrorCallback(FriendManager owner, UserEntity user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.logger.info("IMContactManger", "http#set friend remark volly Failure");
        DbInterface.getInstance().updateUserStatus(user, false);
    }
}
