/*
 * Handles a server reply for one page of moments. On errcode 0 it stores the page and its users
 * and has the repository update stored rows for the requested range. For first-page and older-page
 * requests it then rereads the page from the database, so the callback gets stored rows. A
 * non-zero errcode or a JSONException goes to onServerError.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class MomentsResponseListener implements VolleyListeners.ResponseListener<String> {

    final MomentRepository2 repository;
    final long startId;
    final long endId;
    final int count;
    final MomentLoadListener callback;

    MomentsResponseListener(MomentRepository2 repository, long startId, long endId, int count, MomentLoadListener callback) {
        this.repository = repository;
        this.startId = startId;
        this.endId = endId;
        this.count = count;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // getInt throws JSONException when errcode is absent, which ends in onServerError with
            // the exception's message.
            int errcode = json.getInt("errcode");

            List<MomentEntity> moments = null;

            if (errcode == 0) {

                JSONObject jsonData = json.optJSONObject("data");

                if (jsonData != null) {
                    String timeLine = jsonData.optString("timeline");
                    String users = jsonData.optString("users");

                    moments = MomentJsonParser.parseMoments(timeLine);

                    List<CircleUserEntity> circleUsers = MomentJsonParser.parseCircleUsers(users);
                    if (circleUsers != null && circleUsers.size() > 0) {
                        MyCirclesDbManager.getInstance().insertOrReplaceCircleUsers(circleUsers);
                    }

                    // Runs before insertOrReplaceMoments, so saveMoments sees the rows that were
                    // stored before this page is written.
                    repository.saveMoments(startId, endId, count, moments);
                }

                MyCirclesDbManager.getInstance().insertOrReplaceMoments(moments);

                //需要重新从数据库刷新
                if (startId == 0 && endId == 0) {
                    // Requests with a non-zero startId keep the parsed list. The first page is
                    // reread with the requested count, and older pages always with 20.
                    moments = MyCirclesDbManager.getInstance().getMoments(count);
                } else if (startId == 0 && endId > 0) {
                    moments = MyCirclesDbManager.getInstance().getMomentsBeforeLocalId(endId, 20);
                }

                if (moments != null && moments.size() > 0) {
                    callback.onMomentsLoaded(moments);
                } else {
                    callback.onEmptyResult();
                }

            } else {
                String msg = json.optString("msg");
                callback.onServerError(msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onServerError(e.getMessage());
        }
    }
}
