/*
 * Turns server JSON into moment, comment, circle-user and content entities. The string entry
 * points parse text into org.json objects and pass them to the object-level parsers. Those read
 * fields one at a time with opt getters, so missing fields become empty strings, 0 or false. Parse
 * failures go to Logger3.errorAndSave, and the method returns null or a partial list instead of
 * throwing. Array walks stop at the first null or missing index, and server ids are copied into
 * local ids.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.renvozo.shanliao.app.mycircles.data.db.entity.CircleUserEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.CommentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.DoodleMomentContentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.PictureMomentContentEntity;
import com.renvozo.shanliao.app.mycircles.data.db.entity.TextMomentContentEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MomentJsonParser {
    private static final String TAG = MomentJsonParser.class.getSimpleName();


    /**
     * Returns null for null or empty input. It also returns null for malformed JSON, because the
     * failed parse leaves jsonObject null and parseCircleUserMap returns null for it.
     */
    public static List<CircleUserEntity> parseCircleUsers(String jsonString) {
        List<CircleUserEntity> entities = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException e) {
                Logger3.errorAndSave(TAG, jsonString);
                Logger3.errorAndSave(TAG, android.util.Log.getStackTraceString(e));
            }
            entities = parseCircleUserMap(jsonObject);
        }

        return entities;
    }

    /**
     * Expects an object whose values are user objects; the keys themselves are not kept. A value
     * that is not an object makes getJSONObject throw, which ends the loop, so users read before
     * it are returned and later ones are dropped. Order follows the JSONObject's key iteration.
     */
    public static List<CircleUserEntity> parseCircleUserMap(JSONObject jsonObject) {
        List<CircleUserEntity> entityList = null;
        if (jsonObject != null) {
            entityList = new ArrayList<>();
            Iterator keys = jsonObject.keys();
            try {
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    JSONObject value = jsonObject.getJSONObject(key);
                    entityList.add(parseCircleUser(value));
                }
            } catch (JSONException e) {
                Logger3.errorAndSave(TAG, jsonObject.toString());
                Logger3.errorAndSave(TAG, Log.getStackTraceString(e));
            }
        }
        return entityList;
    }

    /**
     * Missing text fields come back as empty strings and a missing lucky_color as 0; the id is
     * read through JsonUtils.getLong.
     */
    public static CircleUserEntity parseCircleUser(JSONObject jsonObject) {
        CircleUserEntity circleUser = null;
        if (jsonObject != null) {
            circleUser = new CircleUserEntity();
            circleUser.setId(JsonUtils.getLong(jsonObject, "id"));
            circleUser.setUserName(jsonObject.optString("username"));
            circleUser.setNickName(jsonObject.optString("nickname"));
            circleUser.setAvatar(jsonObject.optString("avatar"));
            circleUser.setGender(jsonObject.optString("gender"));
            circleUser.setLuckyColorIndex(jsonObject.optInt("lucky_color"));
            circleUser.setBirthday(jsonObject.optString("birthday"));

            AssertHelper.assertTrue("user id should not null.", circleUser.getId() != 0);
            AssertHelper.assertNotNullWithMessage("user name should not null.", circleUser.getUserName());
        }
        return circleUser;
    }

    /**
     * Follows the same null rules as parseCircleUsers: empty input or malformed text gives null
     * rather than an empty list.
     */
    public static List<MomentEntity> parseMoments(String jsonString) {
        List<MomentEntity> entities = null;
        if (!TextUtils.isEmpty(jsonString)) {
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonString);
            } catch (JSONException e) {
                Logger3.errorAndSave(TAG, jsonString);
                Logger3.errorAndSave(TAG, android.util.Log.getStackTraceString(e));
            }
            entities = parseMomentArray(jsonArray);
        }

        return entities;
    }

    public static List<MomentEntity> parseMomentArray(JSONArray jsonArray) {
        List<MomentEntity> entities = null;
        if (jsonArray != null) {
            entities = new ArrayList<>();
            int i = 0;
            // isNull is true both for a JSON null and for an index past the end, so the walk stops
            // at the first null: [a, null, b] gives only a. An element that is not an object gives
            // null from optJSONObject, and parseMoment(null) then adds a null entry.
            while (!jsonArray.isNull(i)) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                entities.add(parseMoment(jsonObject));
                i++;
            }
        }
        return entities;
    }

    public static MomentEntity parseMoment(JSONObject jsonObject) {
        MomentEntity momentDetail = null;
        if (jsonObject != null) {
            momentDetail = new MomentEntity();
            long momentId = JsonUtils.getLong(jsonObject, "id");
            momentDetail.setMomentId(momentId);
            // Setting the local id to the server id lets lookups by local id find moments that
            // came from the server.
            momentDetail.setLocalId(momentId);
            momentDetail.setVisible(jsonObject.optInt("visible"));
            momentDetail.setType(jsonObject.optInt("type"));
            momentDetail.setContent(jsonObject.optString("msg"));
            momentDetail.setCreateTime(JsonUtils.getLong(jsonObject, "created_at"));
            momentDetail.setUserId(JsonUtils.getLong(jsonObject, "uid"));
            momentDetail.setLikeStatus(jsonObject.optInt("liked"));
            momentDetail.setLikeCount(jsonObject.optInt("likes_count"));
            momentDetail.setLikeHasNextPage(jsonObject.optInt("likes_has_next_page"));
            momentDetail.setCommentCount(jsonObject.optInt("comments_count"));
            momentDetail.setCommentHasNextPage(jsonObject.optInt("comments_has_next_page"));
            momentDetail.setIsNomalText(jsonObject.optBoolean("is_normal_text"));

            // Without a comments array the comment list is never set; a present array is read with
            // the same stop-at-first-null walk.
            JSONArray jsonArray = jsonObject.optJSONArray("comments");
            if (jsonArray != null) {
                List<CommentEntity> commentList = new ArrayList<>();
                int i = 0;
                try {
                    while (!jsonArray.isNull(i)) {
                        // getJSONObject throws for an element that is not an object; the catch
                        // keeps the comments already read, and they are still stored below.
                        JSONObject commentObject = jsonArray.getJSONObject(i);
                        commentList.add(parseComment(commentObject));
                        i++;
                    }
                } catch (JSONException e) {
                    Logger3.errorAndSave(TAG, jsonObject.toString());
                    Logger3.errorAndSave(TAG, android.util.Log.getStackTraceString(e));
                }
                momentDetail.setCommentList(commentList);
            }

            jsonArray = jsonObject.optJSONArray("likes");
            if (jsonArray != null) {
                // Likes are stored as the raw JSON array text, without being parsed.
                momentDetail.setLikeIdList(jsonArray.toString());
            }

            AssertHelper.assertTrue("user id should not null.", momentDetail.getMomentId() != 0);
        }
        return momentDetail;
    }

    /**
     * Uses the same walk as parseMomentArray, including a null entry for each element that is not
     * an object.
     */
    public static List<CommentEntity> parseComments(JSONArray jsonArray) {
        List<CommentEntity> commentList = null;
        if (jsonArray != null) {
            commentList = new ArrayList<>();
            int i = 0;
            while (!jsonArray.isNull(i)) {
                JSONObject commentObject = jsonArray.optJSONObject(i);
                commentList.add(parseComment(commentObject));
                i++;
            }
        }
        return commentList;
    }

    public static CommentEntity parseComment(JSONObject commentObject) {
        CommentEntity comment = null;
        if (commentObject != null) {
            comment = new CommentEntity();
            comment.setCommentId(JsonUtils.getLong(commentObject, "id"));
            comment.setMomentId(JsonUtils.getLong(commentObject, "moment_id"));
            comment.setUserId(JsonUtils.getLong(commentObject, "uid"));
            comment.setCreateTime(JsonUtils.getLong(commentObject, "created_at"));
            comment.setReplyCommentId(JsonUtils.getLong(commentObject, "reply_id"));
            comment.setReplyCommentUserId(JsonUtils.getLong(commentObject, "reply_uid"));
            comment.setCommentContent(commentObject.optString("content"));
            // The local id mirrors the server id, as in parseMoment.
            comment.setLocalId(JsonUtils.getLong(commentObject, "id"));

            AssertHelper.assertTrue("user id should not null.", comment.getCommentId() != 0);
        }
        return comment;
    }

    /**
     * Catches any Exception from JsonMapper, so bad input is logged and null is returned.
     */
    public static TextMomentContentEntity parseTextContent(String jsonString) {
        TextMomentContentEntity textContent = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JsonMapper mapper = new JsonMapper();
                textContent = mapper.fromJson(jsonString, TextMomentContentEntity.class);
            } catch (Exception e) {
                Logger3.errorAndSave(TAG, jsonString);
                Logger3.errorAndSave(TAG, android.util.Log.getStackTraceString(e));
            }
        }
        return textContent;
    }

    public static DoodleMomentContentEntity parseDoodleContent(String jsonString) {
        DoodleMomentContentEntity doodle = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // Only the top-level object has to parse. Every field is optional: content and ext
                // are null when absent, and texture is 0.
                JSONArray contentArray = jsonObject.optJSONArray("content");
                int texture = jsonObject.optInt("texture");
                String color = jsonObject.optString("color");
                String doodleUrl = jsonObject.optString("url");
                JSONObject extObject = jsonObject.optJSONObject("ext");
                doodle = new DoodleMomentContentEntity(contentArray,doodleUrl, color, texture);
                // ext is converted only when present; otherwise setExt is not called.
                if (extObject != null) {
                    doodle.setExt(parseExtension(extObject));
                }
            } catch (Exception e) {
                Logger3.errorAndSave(TAG, jsonString);
                Logger3.errorAndSave(TAG, android.util.Log.getStackTraceString(e));
            }
        }
        return doodle;
    }

    public static PictureMomentContentEntity parsePictureContent(String jsonString) {
        PictureMomentContentEntity pictureContent = null;
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JsonMapper mapper = new JsonMapper();
                pictureContent = mapper.fromJson(jsonString, PictureMomentContentEntity.class);
            } catch (Exception e) {
                Logger3.errorAndSave(TAG, jsonString);
                Logger3.errorAndSave(TAG, android.util.Log.getStackTraceString(e));
            }
        }
        return pictureContent;
    }

    /**
     * Converts the object to its string form so that JsonTreeParser builds its own tree from it.
     * The result is cast to JsonTreeObject, which throws ClassCastException if the parser returns
     * another type.
     */
    public static JsonTreeObject parseExtension(JSONObject momentObject) {
        return (JsonTreeObject) new JsonTreeParser().parse(momentObject.toString());
    }

}
