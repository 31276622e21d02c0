/*
 * Transport failure for the invitation check: prints the stack trace and posts event 516 with the
 * checked user id in its time field.
 */
package unnamed;

import com.android.volley.VolleyError;

class CheckInvitationErrorCallback implements RequestCallbacks.ErrorListener {

    final FriendManager owner;
    final long uid;

    CheckInvitationErrorCallback(FriendManager owner, long uid){
        this.owner = owner;
        this.uid = uid;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        InviteEvent result = new InviteEvent(516);
        result.setTime(uid);
        owner.postEvent(result);
    }
}
