/*
 * Handles the server's reply to a moment post and updates the local copy to match. ext identifies
 * the local row (moment_key_id) and its earlier moment_id. On success, that row's comments are
 * moved to the server id, the entity takes the server id, creation time and the request's msg, and
 * is marked synced. A MomentListItem of type 2 is then posted on EventBus, either at once or, for
 * types 2 and 4 with a local file, after a background task caches that file. Errors are reported,
 * and error 10107 also sets the local moment's status to 0.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class MomentPostCallback extends ResponseChecker<String> {
    private static final String TAG = MomentPostCallback.class.getName();

    /**
     * Returns true on every path, including errors and parse failures; nothing is done unless ext
     * is non-empty JSON that carries moment_key_id.
     */
    @Override
    public boolean check(String data, String ext, Map<String, String> ruleKey) {
        Logger3.debug(TAG, "data: " + data + "//ext: " + ext + "//body:" + ruleKey);
        if (!TextUtils.isEmpty(ext)) {
            try {
                JSONObject json = new JSONObject(ext);
                // -1 marks a missing key: without moment_key_id nothing below runs, while a
                // missing moment_id leaves -1 for the comment lookup.
                long keyId = JsonUtils.getLongWithDefault(json, "moment_key_id", -1L);
                long momentId = JsonUtils.getLongWithDefault(json, "moment_id", -1L);
                if (keyId != -1) {
                    JSONObject json2 = new JSONObject(data);
                    int errcode = json2.getInt("errcode");
                    JSONObject dataobj = json2.optJSONObject("data");
                    // Success needs both errcode 0 and a data object; errcode 0 without data takes
                    // the error branch.
                    if (errcode == 0 && dataobj != null) {
                        long momentid = JsonUtils.getLong(dataobj, "id");
                        long createdAt = JsonUtils.getLong(dataobj, "created_at");
                        // ruleKey, which is logged as the body, supplies the msg that becomes the
                        // entity's content and the type checked below.
                        JSONObject ruleKeyObj = new JSONObject(ruleKey);
                        String msg = ruleKeyObj.optString("msg");
                        Logger3.debug("ruleKey:", "{\"moment_id\":" + momentId + "}");
                        // Comments filed under the moment_id from ext are re-filed under the id
                        // the server returned, each saved again.
                        List<CommentEntity> list = MyCirclesDbManager.getInstance().findCommentsByMomentId(momentId);
                        if (list != null) {
                            for (CommentEntity k : list) {
                                k.setMomentId(momentid);
                                MyCirclesDbManager.getInstance().insertOrReplaceComment(k);
                            }
                        }
                        MomentEntity entity = MyCirclesDbManager.getInstance().findMomentByPrimaryKey(keyId);
                        if (entity == null) {
                            Logger3.errorAndSave(TAG, "Local MomentEntity is null, keyId: " + keyId + "//data: " + data + "//ext: " + ext + "//body:" + ruleKey);
                        } else {
                            entity.setContent(msg);
                            entity.setCreateTime(createdAt);
                            entity.setMomentId(momentid);
                            PublishMomentUtils.markLocalMomentSynced(keyId, entity);
                            // The item carries the updated entity together with the local key id,
                            // not the server id.
                            MomentListItem task = MomentListItem.create(2);
                            task.setMoment(entity);
                            task.setMomentId(keyId);
                            String jsonStr = ruleKeyObj.getString("msg");
                            // type comes from a string map, and getInt converts numeric strings
                            // such as "4"; a missing msg or type throws to the outer catch after
                            // the entity is already marked synced, so no event is posted.
                            int msgType = ruleKeyObj.getInt("type");
                            // Types 2 and 4 may have a local file to move into the disk cache
                            // under the uploaded URL before the event goes out; every other type
                            // posts at once.
                            if (4 == msgType || 2 == msgType) {
                                Logger3.debug(TAG, "momentType:" + msgType);
                                try {
                                    String filePath = json.optString("local_picture_path");
                                    // Without local_picture_path in ext, the event is posted
                                    // directly and the file step is skipped.
                                    if (!TextUtils.isEmpty(filePath)) {
                                        String url = "";
                                        if (2 == msgType) {
                                            JSONObject msgObj = new JSONObject(jsonStr);
                                            url = msgObj.getString("url");
                                            Logger3.info("DoodleDataDelegate", "in offline callback url:" + url + ", filePath: " + filePath);
                                            // Type 2 reads url from the msg JSON; the task runs on
                                            // ThreadHelper's executor and posts the event itself
                                            // once it finishes.
                                            ThreadHelper.getInstance().execute(new OfflineImageUploadTask(this, url, filePath, task));
                                        } else if (4 == msgType) {
                                            JSONObject msgObj2 = new JSONObject(jsonStr);
                                            JSONArray array = msgObj2.getJSONArray("media_info");
                                            // Type 4 uses the url of the first media_info entry.
                                            url = array.optJSONObject(0).getString("url");
                                            Logger3.info(TAG, "url:" + url + ", filePath: " + filePath);
                                            ThreadHelper.getInstance().execute(new OfflineMediaUploadTask(this, url, filePath, task));
                                        }
                                    } else {
                                        EventBus.getDefault().post(task);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A malformed msg still posts the update, only without the
                                    // file step.
                                    EventBus.getDefault().post(task);
                                }
                            } else {
                                EventBus.getDefault().post(task);
                            }
                        }
                    } else {
                        String msg2 = json2.optString("msg");
                        // Error 10107 sets the local active moment's status to 0 and saves it;
                        // every error is then reported with its message and logged along with the
                        // full request and response.
                        if (errcode == 10107) {
                            MomentEntity entity2 = MyCirclesDbManager.getInstance().findActiveMomentByPrimaryKey(keyId);
                            if (entity2 != null) {
                                entity2.setStatus(0);
                                MyCirclesDbManager.getInstance().updateMoment(entity2);
                            }
                        }
                        StatsReporter.handleError(AppForegroundTracker.getApplication(), errcode, msg2);
                        Logger3.errorAndSave(TAG, "data: " + data + "//ext: " + ext + "//body:" + ruleKey);
                    }
                }
            } catch (JSONException e2) {
                // Parse errors are only printed; no event is posted and true is still returned.
                e2.printStackTrace();
            }
        }
        return true;
    }
}
