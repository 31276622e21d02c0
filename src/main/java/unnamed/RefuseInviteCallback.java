/*
 * Turns the refusal reply into an InviteEvent and posts it through FriendManager. The uid goes
 * into the event's time and content into its tag, so the event carries which invitation it
 * answers.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to declining a role-play invitation: 519 on success, 520 with the server's message
 * otherwise, tagged like the accept reply.
 */
class RefuseInviteCallback implements RequestCallbacks.ResponseListener<String> {

    final FriendManager owner;
    final String content;
    final long uid;

    RefuseInviteCallback(FriendManager owner, String content, long uid) {
        this.owner = owner;
        this.content = content;
        this.uid = uid;
    }

    @Override
    public void onResponse(String response) {
        InviteEvent event;
        try {
            JSONObject json = new JSONObject(response);
            // A missing errcode makes getInt throw, which lands in the catch and gives 520 with no
            // message; text that is not JSON does the same.
            if (json.getInt("errcode") == 0) {
                event = new InviteEvent(519);
            } else {
                event = new InviteEvent(520);
                event.setContent(json.optString("msg"));
            }
        } catch (JSONException e) {
            event = new InviteEvent(520);
        }
        event.setTime(uid);
        event.setTag(content);
        owner.postEvent(event);
    }
}
