/*
 * Turns the reply to the activity's match request into either the success path or
 * notifyMatchFailed, using the MatchManager the activity holds for the round.
 */
package unnamed;

import org.json.JSONObject;

import com.renvozo.shanliao.app.anonymity.AnonymityActivity;

/**
 * The match reply: on errcode 0 the round's users join the history, matching ends, the success is
 * posted and the matching panel resets (after its shortest showing); any other reply fails it.
 */
public class MatchCallback implements VolleyListeners.ResponseListener<String> {
    final AnonymityActivity activity;

    public MatchCallback(AnonymityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        MatchManager manager = AnonymityActivity.getMatchManager(activity);
        // Stays -1 when the reply is not JSON or has no errcode, so such replies fail like any
        // non-zero code.
        int errcode = -1;
        try {
            errcode = new JSONObject(response).optInt("errcode", -1);
        } catch (Exception e) {
            Logger.error(AnonymityActivity.getTag(), "match reply: " + e);
        }
        if (errcode != 0 || manager == null) {
            AnonymityActivity.notifyMatchFailed(activity);
            return;
        }
        // The round's users go into MatchHistory first; after that, matching is marked over, the
        // success is posted, and the panel resets with the round's quick flag.
        manager.onMatched();
        AnonymityActivity.setMatching(activity, false);
        AnonymityActivity.postMatchSuccess(activity, manager.isQuickMatch());
        AnonymityActivity.onQuickMatchClick(activity, manager.isQuickMatch());
    }
}
