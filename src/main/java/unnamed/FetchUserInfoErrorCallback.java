/*
 * Transport failure handler that passes the user given at construction to owner.notifyFriendAdded
 * with a null message; it posts no event of its own.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.prirara.msg.relation.entity.UserEntity;

class FetchUserInfoErrorCallback implements RequestCallbacks.ErrorListener {

    final FriendManager owner;
    final UserEntity user;

    FetchUserInfoErrorCallback(FriendManager owner, UserEntity user) {
        this.owner = owner;
        this.user = user;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.notifyFriendAdded(user, null);
    }
}
