/*
 * Reconciles a locally stored comment with the server's JSON reply to posting it. On success, the
 * comment found by the local id gets the server's comment_id, is saved again, and is announced
 * with a CommentEvent on EventBus. On one specific error code the local comment is deleted
 * instead, and other errors are logged. check returns true whenever it returns, including when the
 * JSON cannot be parsed.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class CommentResponseCallback extends ResponseChecker<String> {

    private static final String TAG = CommentResponseCallback.class.getName();
    @Override
    public boolean check(String data, String localId, Map<String, String> headers) {
        Logger3.debug("CommentResponseCallBack:", data);

        try {
            JSONObject response = new JSONObject(data);
            JSONObject object = response.optJSONObject("data");

            int errcode = response.optInt("errcode");
            // A zero errcode with no data object still counts as a failure and takes this branch.
            if (errcode != 0 || object == null) {
                if (errcode == 9061011) {
                    // localId must be a decimal number string, because the NumberFormatException
                    // that Long.parseLong throws is not caught by the JSONException handler.
                    long oldLocalId = Long.parseLong(localId);
                    CommentEntity entity = MyCirclesDbManager.getInstance().findCommentByPrimaryKey(oldLocalId);
                    MyCirclesDbManager.getInstance().deleteComment(entity);

                } else {
                    Logger3.errorAndSave(TAG, "comment data error: " + data);
                }
            } else {

                long commentId = JsonUtils.getLong(object, "comment_id");
                long oldLocalId = Long.parseLong(localId);
                CommentEntity entity = MyCirclesDbManager.getInstance().findCommentByPrimaryKey(oldLocalId);

                if (entity != null) {
                    entity.setCommentId(commentId);
                    entity.setLocalId(commentId);
                    MyCirclesDbManager.getInstance().insertOrReplaceComment(entity);

                    // post event
                    CommentEvent bestEvent = new CommentEvent(0);
                    bestEvent.setComment(entity);
                    EventBus.getDefault().post(bestEvent);
                } else {
                    Logger3.errorAndSave(TAG, "can not query comment entity, please check local id: " + oldLocalId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }
}
