/*
 * Identical to ShowUserInfoErrorCallback: on a transport failure it logs and posts event 33 with
 * the same fixed content, so listeners cannot tell which handler fired.
 */
package unnamed;

import com.android.volley.VolleyError;

class ShowUserInfoFailureCallback implements RequestCallbacks.ErrorListener {

    final FriendManager owner;

    ShowUserInfoFailureCallback(FriendManager owner){
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.logger.info("IMContactManger", "http#show user info volly Failure");
        InviteEvent result = new InviteEvent(33);
        result.setContent("http#show user info Failure");
        owner.postEvent(result);
    }
}
