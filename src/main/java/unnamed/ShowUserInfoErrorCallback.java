/*
 * Transport failure for a user-info request: logs it and posts event 33 with fixed content, the
 * same event the reply handlers post for server or parse errors.
 */
package unnamed;

import com.android.volley.VolleyError;

class ShowUserInfoErrorCallback implements RequestCallbacks.ErrorListener {

    final FriendManager owner;

    ShowUserInfoErrorCallback(FriendManager owner){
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
