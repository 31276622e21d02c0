/*
 * Transport failure for a search: posts event 25 rather than the 24 the reply handler uses, so
 * listeners can tell the two apart, and logs it.
 */
package unnamed;

import com.android.volley.VolleyError;

class SearchFriendErrorCallback implements RequestCallbacks.ErrorListener {

    final FriendManager owner;

    SearchFriendErrorCallback(FriendManager owner){
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.postEvent(new InviteEvent(25));
        owner.logger.info("IMContactManger", "http#search friend volly Failure");
    }
}
