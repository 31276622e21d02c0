/*
 * Applies a like request's server reply to the local moment. The url parameter is parsed as JSON
 * text holding the moment's primary key and its position in the list. On errcode 0 it stores the
 * returned likes array and its length in the moment row and sets like status 1. It also saves the
 * returned users as CircleUserEntity rows and posts a MomentLikeEvent(1) with the moment and
 * position. JSON errors are logged, and true is returned on each path that completes.
 */
package com.renvozo.shanliao.app.mycircles.offline.response;

import android.util.Log;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MomentJsonParser;
import unnamed.MyCirclesDbManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.MomentLikeEvent;
import unnamed.ResponseChecker;

/**
 * 点赞请求的返回类
 *
 */
public class LikeRequestCallBack extends ResponseChecker<String> {

    private static final String TAG = LikeRequestCallBack.class.getSimpleName();

    @Override
    public boolean check(String response, String url, Map<String, String> params) {
        try {
            JSONObject data = new JSONObject(response);
            // The int errcode is widened to long for the comparison with 0L; a missing errcode
            // also reads as 0.
            if (data.optInt("errcode") == 0L) {
                int likeListPosition;
                int likeCount;
                long keyId;

                data = data.optJSONObject("data");
                JSONArray likes = data.optJSONArray("likes");
                // The like count comes from the array length, not from a server count field; for
                // example, three ids give a count of 3.
                likeCount = likes.length();
                // The second argument carries JSON parameters, not an address; text that is not a
                // JSON object throws JSONException and is only logged.
                JSONObject params2 = new JSONObject(url);

                // Both values default to -1 when missing, so a missing key leads to a lookup with
                // -1 and a missing position reaches the event as -1.
                keyId = JsonUtils.getLongWithDefault(params2, "moment_key_id", -1L);
                likeListPosition = params2.optInt("moment_like_unlike_item_position", -1);

                MomentEntity entity = MyCirclesDbManager.getInstance().findMomentByPrimaryKey(keyId);
                if (entity != null) {
                    entity.setLikeCount(likeCount);
                    // The whole likes array is stored as its JSON text.
                    entity.setLikeIdList(likes.toString());
                    // Status 1 is written unconditionally, since this reply is handled as a
                    // successful like.
                    entity.setLikeStatus(1);
                    MyCirclesDbManager.getInstance().updateMoment(entity);

                    JSONObject user = data.optJSONObject("users");
                    // Users are saved only when the moment row exists, so an unknown moment leaves
                    // user rows untouched.
                    List<CircleUserEntity> userList = MomentJsonParser.parseCircleUserMap(user);
                    MyCirclesDbManager.getInstance().insertOrReplaceCircleUsers(userList);

                    // The event is posted after the moment and user rows are saved, so subscribers
                    // can read them back.
                    MomentLikeEvent event = MomentLikeEvent.obtain(1);
                    event.setMoment(entity);
                    event.setPosition(likeListPosition);
                    EventBus.getDefault().post(event);
                } else {
                    // The raw response is logged with the key, and true is still returned.
                    Logger.warn(TAG, "momentEntity == null, queryMomentByIdIncludingDeleted: " + keyId + " data: " + response);
                }
            }
        } catch (JSONException e) {
            // Parse errors are logged with their stack trace, and the reply still counts as
            // handled.
            Logger.warn(TAG, Log.getStackTraceString(e));
        }

        return true;

    }
}
