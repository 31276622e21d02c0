/*
 * Parses the recommend reply into MatchUser objects. Then it either reports a failed match, or
 * records the users in RecommendManager and moves the activity on to the match request.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import com.renvozo.shanliao.app.anonymity.AnonymityActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommend reply: its users are shown and left out of later recommendations, the first is the
 * match result, and the match request follows. No users, or a bad reply, fails the match.
 */
public class RecommendSuccessCallback implements VolleyListeners.ResponseListener<String> {
    final AnonymityActivity activity;
    final boolean needGuide;

    public RecommendSuccessCallback(AnonymityActivity activity, boolean needGuide) {
        this.activity = activity;
        this.needGuide = needGuide;
    }

    @Override
    public void onResponse(String response) {
        List<MatchUser> users = new ArrayList<MatchUser>();
        try {
            JSONObject json = new JSONObject(response);
            JSONArray data = json.optJSONArray("data");
            // A missing errcode reads as -1 and a missing data array is skipped; both leave users
            // empty. A bad item ends the loop through the catch, so the users parsed before it are
            // still used, for example 2 of 3.
            if (json.optInt("errcode", -1) == 0 && data != null) {
                for (int i = 0; i < data.length(); i++) {
                    users.add(MatchUser.fromJson(data.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            Logger.error(AnonymityActivity.getTag(), "recommend reply: " + e);
        }
        // Cleared before the branch, so success and failure both end the refreshing state.
        RecommendManager.getInstance().setRefreshing(false);
        if (users.isEmpty()) {
            AnonymityActivity.notifyMatchFailed(activity);
            return;
        }
        RecommendManager.getInstance().updateUsers(users, true);
        // get(0) is in range because the empty case returned above.
        AnonymityActivity.setMatchResult(activity, users.get(0));
        AnonymityActivity.setMatchManager(activity, new MatchManager(needGuide, users));
        AnonymityActivity.startMatchRequest(activity);
    }
}
