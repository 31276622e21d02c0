/*
 * Volley success listener for one page of a user's moments timeline: it parses the JSON reply,
 * stores the moments and their users in the local database, then reports the outcome to the load
 * callback in a fixed order. The minTimeline, maxTimeline, userId and pageSize given at
 * construction describe the request and drive the storage and end-of-list decisions.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TimelineResponseListener2 implements VolleyListeners.ResponseListener<String> {

    final MomentDataSourceImpl owner;
    final long minTimeline;
    final long maxTimeline;
    final long userId;
    final int pageSize;
    final LoadStatusCallback callback;

    TimelineResponseListener2(MomentDataSourceImpl owner, long minTimeline, long maxTimeline, long userId, int pageSize, LoadStatusCallback callback) {
        this.owner = owner;
        this.minTimeline = minTimeline;
        this.maxTimeline = maxTimeline;
        this.userId = userId;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws when errcode is missing or not a number, which lands in the catch as a
            // server error.
            int errcode = json.getInt("errcode");
            if (errcode == 0) {
                JSONObject data = json.optJSONObject("data");
                // friendFlag stays -1 when the reply has no data object; optInt gives 0 when data
                // lacks friend_flag.
                int friendFlag = -1;
                List<MomentEntity> moments = null;
                if (data != null) {
                    friendFlag = data.optInt("friend_flag");
                    // Both bounds being 0 marks a first-page load; only then, and only for flags 0
                    // or 1, are the user's stored moments marked deleted before the new page is
                    // saved.
                    if (minTimeline == 0 && maxTimeline == 0)
                        if (friendFlag == 1 || friendFlag == 0)
                            MyCirclesDbManager.getInstance().markCircleMomentsDeleted(userId);
                    JSONArray timeline = data.optJSONArray("timeline");
                    JSONObject users = data.optJSONObject("users");
                    moments = MomentJsonParser.parseMomentArray(timeline);
                    List<CircleUserEntity> circleUsers = MomentJsonParser.parseCircleUserMap(users);
                    MyCirclesDbManager.getInstance().insertOrReplaceCircleUsers(circleUsers);
                    owner.saveMomentsToDb(userId, minTimeline, maxTimeline, pageSize, moments);
                    // Flag 2 also writes the moments through insertOrReplaceMoments, on top of
                    // saveMomentsToDb.
                    if (friendFlag == 2)
                        MyCirclesDbManager.getInstance().insertOrReplaceMoments(moments);
                } else {
                    // A reply without data still goes through saveMomentsToDb, with an empty list.
                    moments = new ArrayList<MomentEntity>();
                    owner.saveMomentsToDb(userId, minTimeline, maxTimeline, pageSize, moments);
                }
                // Callback order: load state first, then the moments or the empty result, then the
                // end status.
                callback.onLoadStateChanged(friendFlag);
                if (moments != null && moments.size() > 0)
                    callback.onMomentsLoaded(moments);
                else
                    callback.onEmptyResult();
                // A short page ends the list: with pageSize 20, a page of 12 moments fires
                // onMomentsLoaded and then onStatusChanged, while exactly 20 skips
                // onStatusChanged.
                if (moments == null || moments.size() < pageSize) callback.onStatusChanged(friendFlag);
            } else {
                String msg = json.optString("msg");
                callback.onServerError(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures reach the callback as server errors carrying the exception message.
            callback.onServerError(e.getMessage());
        }
    }
}
