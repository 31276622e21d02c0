/*
 * Transport failure on any friend list page: reports the users gathered so far and Volley's
 * localized error message to onRequestFriendListFailed, the same path a bad reply takes.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.Map;

class FriendListErrorCallback implements RequestCallbacks.ErrorListener {

    final FriendManager owner;
    final Map<Long, UserEntity> map;

    FriendListErrorCallback(FriendManager owner, Map<Long, UserEntity> map) {
        this.owner = owner;
        this.map = map;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.onRequestFriendListFailed(map, error.getLocalizedMessage());
    }
}
