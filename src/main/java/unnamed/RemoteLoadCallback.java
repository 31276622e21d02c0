/*
 * Handles a successful timeline response: it parses the JSON, stores the circle users and moments,
 * and reports a page to the LoadStatusCallback. For the newest page (both bounds 0) and for a page
 * before untilId, the result is read back from the database, so it includes stored moments and not
 * only the fetched ones. Any other bounds return the parsed list. A nonzero errcode or unparsable
 * JSON goes to onServerError instead.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RemoteLoadCallback implements VolleyListeners.ResponseListener<String> {
    final MomentDataSourceImpl repository;
    final long userId;
    final long sinceId;
    final long untilId;
    final int pageSize;
    final LoadStatusCallback callback;

    RemoteLoadCallback(MomentDataSourceImpl repository, long userId, long sinceId, long untilId, int pageSize, LoadStatusCallback callback) {
        this.repository = repository;
        this.userId = userId;
        this.sinceId = sinceId;
        this.untilId = untilId;
        this.pageSize = pageSize;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        Logger3.debug("onResponse:", response);
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws JSONException when errcode is missing; that lands in onServerError
            // with the exception message.
            int errCode = json.getInt("errcode");
            if (errCode == 0) {
                JSONObject data = json.optJSONObject("data");
                List<MomentEntity> daoEntities;
                if (data != null) {
                    JSONArray timelineJson = data.optJSONArray("timeline");
                    JSONObject usersJson = data.optJSONObject("users");


                    List<MomentEntity> circleMoments = MomentJsonParser.parseMomentArray(timelineJson);
                    List<CircleUserEntity> userEntities = MomentJsonParser.parseCircleUserMap(usersJson);
                    // Insert or replace circle users.
                    MyCirclesDbManager.getInstance()
                            .insertOrReplaceCircleUsers(userEntities);


                    // Update the stored moment ranges before inserting the moments.
                    repository.saveMomentsToDb(userId, sinceId, untilId, pageSize, circleMoments);
                    MyCirclesDbManager.getInstance()
                            .insertOrReplaceMoments(circleMoments);

                    if (sinceId == 0 && untilId == 0) {
                        daoEntities = MyCirclesDbManager.getInstance()
                                .getCircleMoments(userId, pageSize);
                    } else if (sinceId == 0 && untilId > 0) {
                        daoEntities = MyCirclesDbManager.getInstance()
                                .getCircleMomentsBeforeLocalId(userId, untilId, pageSize);

                    } else {
                        daoEntities = circleMoments;
                    }


                } else {
                    // A missing data object still runs saveMomentsToDb with an empty list, so a
                    // newest-page request takes its short-page branch.
                    daoEntities = new ArrayList<>();
                    repository.saveMomentsToDb(userId, sinceId, untilId, pageSize, daoEntities);
                }

                if (daoEntities != null && daoEntities.size() > 0) {
                    callback.onMomentsLoaded(daoEntities);
                } else {
                    callback.onEmptyResult();
                }
                // A result shorter than pageSize also reports status 2. For example, pageSize 20
                // with 7 moments gives onMomentsLoaded and then onStatusChanged(2), and an empty
                // result gives onEmptyResult and then status 2.
                if (daoEntities == null || daoEntities.size() < pageSize) {
                    callback.onStatusChanged(2);
                }
            } else {
                String errMsg = json.optString("msg");
                callback.onServerError(errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onServerError(e.getMessage());
        }
    }
}
