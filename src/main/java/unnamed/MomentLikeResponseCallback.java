/*
 * Applies the server's reply to a like request to the stored moment. On errcode 0 it reads the
 * likes array and finds the moment by the moment_key_id in the request parameters. It then stores
 * the new like count, like list and like status, saves the users in the reply, and posts a sticky
 * MomentEvent3 with the moment and the list position. Nonzero errcodes are ignored, JSON failures
 * and an unknown moment are logged, and check returns true whenever it returns.
 */
package unnamed;

import android.util.Log;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class MomentLikeResponseCallback extends ResponseChecker<String> {

    private static final String TAG = MomentLikeResponseCallback.class.getSimpleName();

    @Override
    public boolean check(String body, String postParameters, Map<String, String> headers) {
        try {

            JSONObject data = new JSONObject(body);
            int errcode = data.optInt("errcode");
            if (errcode == 0) {

                JSONObject dataObject = data.optJSONObject("data");
                // A success reply must carry a data object with a likes array; likeCount is that
                // array's length, so three entries give 3.
                JSONArray likes = dataObject.optJSONArray("likes");
                int likeCount = likes.length();

                JSONObject postData = new JSONObject(postParameters);
                // Both the moment id and the position fall back to -1 when their keys are missing.
                long momentId = JsonUtils.getLongWithDefault(postData, "moment_key_id", -1L);
                int likePosition = postData.optInt("moment_like_unlike_item_position", -1);

                MomentEntity entity = MyCirclesDbManager.getInstance().findMomentByPrimaryKey(momentId);
                if (entity != null) {
                    entity.setLikeCount(likeCount);
                    entity.setLikeIdList(likes.toString());
                    entity.setLikeStatus(1);

                    // update server data
                    MyCirclesDbManager.getInstance().insertOrReplaceMoment(entity);

                    // refresh new user avatars into database to update user-avatars-list
                    List<CircleUserEntity> userEntities = MomentJsonParser.parseCircleUserMap(dataObject.optJSONObject("users"));
                    MyCirclesDbManager.getInstance().insertOrReplaceCircleUsers(userEntities);

                    // update UI
                    MomentEvent3 bestEvent = MomentEvent3.create(1);
                    bestEvent.setMoment(entity);
                    bestEvent.setPosition(likePosition);
                    // postSticky keeps the event for subscribers that register after it is posted.
                    EventBus.getDefault().postSticky(bestEvent);

                } else {
                    Logger3.errorAndSave(TAG, "momentEntity == null, queryMomentByIdIncludingDeleted: " + momentId + " data: " + body);
                }
            }
        } catch (JSONException e) {
            Logger3.errorAndSave(TAG, Log.getStackTraceString(e));
        }

        return true;
    }
}
