/*
 * Handles the server reply to a moment published from local storage and syncs the local record
 * with the server's copy. The ext JSON names the local primary key and the old moment id. On
 * errcode 0 with data present, comments of the old id are moved to the server id, and the local
 * moment gets the server id, content and creation time and is marked synced. A list event is then
 * posted; for types 2 and 4 with a local file, this happens only after the file is cached on a
 * worker thread. Other replies go to the stats reporter, and check returns true on every path.
 */
package com.renvozo.shanliao.app.mycircles.publish.bean;

import android.text.TextUtils;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppForegroundTracker;
import org.greenrobot.eventbus.EventBus;
import unnamed.ResponseChecker;
import unnamed.StatsReporter;
import unnamed.FileUtils;
import unnamed.JsonUtils;
import unnamed.Logger;
import unnamed.MomentListItem;
import unnamed.MyCirclesDbManager;
import unnamed.PublishMomentUtils;
import unnamed.ThreadHelper;

public class MomentOfflineCallback extends ResponseChecker<String> {

    private static final String TAG = "MomentOfflineCallback";

    @Override
    public boolean check(final String data, final String ext, final Map<String, String> body) {
        Logger.debug(TAG, "data: " + data + "//ext: " + ext + "//body:" + body);
        // Without ext there is no local moment to match, so the reply is accepted as is.
        if (TextUtils.isEmpty(ext)) {
            return true;
        }

        try {
            JSONObject extObject = new JSONObject(ext);
            // Both ids default to -1 when absent, and a keyId of -1 skips all handling.
            final long keyId = JsonUtils.getLongWithDefault(extObject, "moment_key_id", -1L);
            final long momentId = JsonUtils.getLongWithDefault(extObject, "moment_id", -1L);
            if (keyId != -1) {
                JSONObject jsonData = new JSONObject(data);
                int errCode = jsonData.getInt("errcode");
                final JSONObject dataObject = jsonData.optJSONObject("data");
                if (errCode == 0 && dataObject != null) {
                    final long id = JsonUtils.getLong(dataObject, "id");
                    final long createdAt = JsonUtils.getLong(dataObject, "created_at");

                    // The request body map becomes a JSON object so its posted "msg" and "type"
                    // entries can be read.
                    final JSONObject bodyObj = new JSONObject(body);
                    final String msg = bodyObj.optString("msg");
                    Logger.debug("ruleKey:", "{\"moment_id\":" + momentId + "}");
                    // Move local comments over to the moment id returned by the server
                    List<CommentEntity> commentList = MyCirclesDbManager.getInstance().findCommentsByMomentId(momentId);
                    if (commentList != null) {
                        for (CommentEntity entity : commentList) {
                            entity.setMomentId(id);
                            MyCirclesDbManager.getInstance().insertOrReplaceComment(entity);
                        }
                    }

                    final MomentEntity momentEntity = MyCirclesDbManager.getInstance().findMomentByPrimaryKey(keyId);
                    // Comments have already been moved to the server id at this point, even when
                    // the local moment is missing.
                    if (momentEntity == null) {
                        Logger.error(TAG, "Local MomentEntity is null, keyId: " + keyId + "//data: " + data + "//ext: " + ext + "//body:" + body);
                        return true;
                    }
                    momentEntity.setContent(msg);
                    momentEntity.setCreateTime(createdAt);
                    momentEntity.setMomentId(id);

                    PublishMomentUtils.markLocalMomentSynced(keyId, momentEntity);

                    // The event carries the local key id as its moment id, while the entity it
                    // holds carries the server id.
                    final MomentListItem event = MomentListItem.create(2);
                    event.setMoment(momentEntity);
                    event.setMomentId(keyId);

                    final String msgJson = bodyObj.getString("msg");
                    final int momentType = bodyObj.getInt("type");
                    // Types 2 and 4 may have a local picture file to handle before the event is
                    // posted; every other type posts right away.
                    if (4 != momentType && 2 != momentType) {
                        EventBus.getDefault().post(event);
                    } else {
                        Logger.debug(TAG, "momentType:" + momentType);
                        try {
                            final String filePath = extObject.optString("local_picture_path");
                            // With no local path there is nothing to cache, so the event is posted
                            // immediately.
                            if (!TextUtils.isEmpty(filePath)) {
                                // For type 2 the url sits at the top level of msg; for type 4 it
                                // is the url of the first media_info entry.
                                if (2 == momentType) {
                                    final String url = new JSONObject(msgJson).getString("url");
                                    Logger.info("DoodleDataDelegate", "in offline callback url:" + url + ", filePath: " + filePath);
                                    // Caching, deleting the local file and posting run in that
                                    // order on a worker thread, so the event goes out only after
                                    // the file is cached.
                                    ThreadHelper.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            PublishMomentUtils.cacheDoodleFileToDiskCache(url, filePath);
                                            FileUtils.deleteFile(filePath);
                                            EventBus.getDefault().post(event);
                                        }
                                    });
                                } else {
                                    final String url = new JSONObject(msgJson).getJSONArray("media_info").optJSONObject(0).getString("url");
                                    Logger.info(TAG, "url:" + url + ", filePath: " + filePath);
                                    ThreadHelper.getInstance().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Type 4 moves the file into the cache instead of
                                            // caching and then deleting it, and posts afterwards.
                                            PublishMomentUtils.moveFileToDiskCache(url, filePath);
                                            EventBus.getDefault().post(event);
                                        }
                                    });
                                }
                            } else {
                                EventBus.getDefault().post(event);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            EventBus.getDefault().post(event);
                        }
                    }
                } else {
                    final String errMsg = jsonData.optString("msg");
                    // On error 10107 the moment's status is set to 0 and saved. The lookup uses
                    // the active moment with primary key keyId.
                    if (errCode == 10107) {
                        final MomentEntity momentEntity = MyCirclesDbManager.getInstance().findActiveMomentByPrimaryKey(keyId);
                        if (momentEntity != null) {
                            momentEntity.setStatus(0);
                            MyCirclesDbManager.getInstance().updateMoment(momentEntity);
                        }
                    }
                    // Every non-zero errcode, or a reply without a data object, is reported with
                    // the server's msg text and logged.
                    StatsReporter.handleError(AppForegroundTracker.getApplication(), errCode, errMsg);
                    Logger.error(TAG, "data: " + data + "//ext: " + ext + "//body:" + body);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

}
