/*
 * Processes a user's timeline response. It parses the moments and users, updates stored moments
 * according to friend_flag, and reports either the moments or an empty result to the listener. A
 * non-zero errcode and any JSONException are both reported as server errors.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class TimelineResponseListener implements RequestCallbacks.ResponseListener<String> {

    final  MomentRepository repository;

    final long userId;

    final MomentLoadListener callback;

    TimelineResponseListener(MomentRepository repository, long userId, MomentLoadListener callback) {

        this.repository = repository;

        this.userId = userId;

        this.callback = callback;
    }
    @Override
    public void onResponse(String response) {
        List<MomentEntity> momentList = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errcode = jsonObject.getInt("errcode");
            if (errcode == 0) {
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject != null) {
                    String timelineString = dataObject.optString("timeline");
                    String userMapString = dataObject.optString("users");
                    momentList = MomentJsonParser.parseMoments(timelineString);
                    List<CircleUserEntity> circleUserList = MomentJsonParser.parseCircleUsers(userMapString);
                     MyCirclesDbManager
                            .getInstance()
                            .insertOrReplaceCircleUsers(circleUserList);
                    // A friend_flag of 0 or 1 marks the user's stored moments deleted, but a
                    // non-empty parsed list still goes to the callback unchanged.
                    int friendFlag = dataObject.optInt("friend_flag");
                    if (friendFlag == 1 || friendFlag == 0) {
                         MyCirclesDbManager.getInstance().markCircleMomentsDeleted(userId);
                    }
                    // An empty or missing timeline also marks stored moments deleted and then
                    // reports an empty result.
                    if (momentList == null || momentList.size() == 0) {
                         MyCirclesDbManager.getInstance().markCircleMomentsDeleted(userId);
                    } else if (friendFlag == 2) {
                         repository.saveMoments(3, userId, momentList);
                        MyCirclesDbManager.getInstance().insertOrReplaceMoments(momentList);
                         momentList = MyCirclesDbManager.getInstance().getCircleMoments(userId,3);
                    }
                }
                if (momentList != null && momentList.size() > 0) {
                    callback.onMomentsLoaded(momentList);
                } else {
                    callback.onEmptyResult();
                }
            } else {
                String errorMessage = jsonObject.optString("msg");
                callback.onServerError(errorMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            String errorMessage = e.getMessage();
            callback.onServerError(errorMessage);
        }
    }
}
