/*
 * Transport failure for deleting friends: posts event 14, the same failure event the
 * delete-invitation reply uses, and logs it.
 */
package unnamed;

import com.android.volley.VolleyError;

class DeleteFriendsErrorCallback implements RequestCallbacks.ErrorListener {

    final FriendManager owner;

    DeleteFriendsErrorCallback(FriendManager owner){
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.postEvent(new InviteEvent(14));
        owner.logger.info("IMContactManger", "http#delete friends Failure");
    }
}
