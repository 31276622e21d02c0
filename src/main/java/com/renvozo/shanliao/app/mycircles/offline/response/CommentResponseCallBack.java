/*
 * Handles the server's reply to a queued comment upload. On success, the local comment row found
 * through the numeric localId gets the server comment id as both its comment id and local id. The
 * row is then saved and a CommentEvent(0) is posted on the default EventBus. On the
 * invalid-content code the local row is deleted; any other code is only logged. Each path that
 * completes returns true, including when the response is not valid JSON.
 */
package com.renvozo.shanliao.app.mycircles.offline.response;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.MyCirclesDbManager;
import unnamed.CommentEvent;
import unnamed.ErrorReporter;
import org.greenrobot.eventbus.EventBus;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.ResponseChecker;
import unnamed.ServerConfig;

/**
 * 发布评论同步的反馈回调
 * 
 */
public class CommentResponseCallBack extends ResponseChecker<String> {

    private static final int INVALID_CONTENT_CODE = 9061011;
    private static final String ID_OFFLINE_COMMENT_DATA_ERROR = "id_offline_comment_data_error:";
    private static final String TAG = "CommentResponseCallBack";

    @Override
    public boolean check(String response, String localId, Map<String, String> params) {
        Logger.info("CommentResponseCallBack:", response);

        try {
            JSONObject data = new JSONObject(response);
            // optJSONObject returns null when "data" is absent, which sends the reply to the error
            // branches.
            JSONObject info = data.optJSONObject("data");

            int statusCode = data.optInt("errcode");
            if (statusCode == 0 && info != null) {
                long id = JsonUtils.getLong(info, "comment_id");
                long entityId = 0;

                // An unparseable localId is reported and logged, but processing goes on with
                // entityId 0, so the lookup below searches primary key 0.
                try {
                    entityId = Long.parseLong(localId);
                } catch (NumberFormatException e) {
                    ErrorReporter.report(AppContext.getContext(), ID_OFFLINE_COMMENT_DATA_ERROR + String.valueOf(id));

                    // Just report this exception, do nothing else
                    Logger.error(TAG, e.getMessage());
                    if (ServerConfig.isDebug()) {
                        e.printStackTrace();
                    }
                }

                CommentEntity commentEntity = MyCirclesDbManager.getInstance().findCommentByPrimaryKey(entityId);
                if (commentEntity != null) {
                    commentEntity.setCommentId(id);
                    // The local id is replaced by the server id, so later lookups by local id must
                    // use the server value.
                    commentEntity.setLocalId(id);

                    MyCirclesDbManager.getInstance().insertOrReplaceComment(commentEntity);
                    // Posted only after the row is saved, so subscribers reading the database see
                    // the updated comment.
                    CommentEvent event = new CommentEvent(0);
                    event.setComment(commentEntity);
                    EventBus.getDefault().post(event);
                } else {
                    Logger.warn(TAG, "can not query comment entity, please check local id: " + entityId);
                }
            } else if (statusCode == INVALID_CONTENT_CODE) {
                // This parse has no NumberFormatException handler, so a non-numeric localId here
                // makes check throw instead of returning.
                long entityId = Long.parseLong(localId);
                CommentEntity entity = MyCirclesDbManager.getInstance().findCommentByPrimaryKey(entityId);
                if (null != entity) {
                    // Deleting the row drops the rejected comment locally rather than keeping it
                    // queued.
                    MyCirclesDbManager.getInstance().deleteComment(entity);
                }
            } else {
                Logger.warn(TAG, "comment data error: " + response);
            }

        } catch (JSONException e) {
            // A malformed response is printed and still reported as handled by returning true.
            e.printStackTrace();
        }

        return true;
    }

}
