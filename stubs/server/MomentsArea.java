// Part of the stand-in for the app's HTTP API server (which can't be had here): its moments paths (moments, their
// pictures and doodles, comments, likes and the moments messages they leave for a moment's author).
package server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.google.protobuf.ByteString;
import com.prirara.msg.protobuf.Moment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tables: "moments" (id, uid, type, msg, created_at in ms, likes [uid], deleted), "comments" (id, moment_id, uid,
 * content, created_at in s, reply_id, reply_uid, deleted), "moments_messages" (msg_id, to, msg_type, from_id,
 * moment_id, moment_uid, moment_type, source_id, body, created_at in ms, read).
 */
final class MomentsArea implements Area {

    /** The app's moments message types (MomentMsgType). */
    static final int LIKE = 3, COMMENT = 5, UNCOMMENT = 6;
    /** The app's answer for a moment that is gone (ResultMessageRunnable drops its message). */
    static final int MOMENT_DELETED = 63001;
    /** Moment content the app reads as refused (MomentPostCallback) and comment content likewise (CommentResponseCallback). */
    static final int INVALID_MOMENT = 10107, INVALID_COMMENT = 9061011;
    /** What only a moment's author, or their friends, may do. */
    static final int NOT_ALLOWED = 63002;

    private ApiServer server;

    @Override
    public void register(ApiServer server) {
        this.server = server;
        server.route("/moments/create.json", this::create);
        server.route("/moments/delete.json", this::delete);
        server.route("/moments/detail.json", this::detail);
        server.route("/moments/multi_detail.json", this::multiDetail);
        server.route("/moments/friends_timeline.json", req -> timeline(req, true));
        server.route("/moments/my_timeline.json", req -> timeline(req, false));
        server.route("/moments/user_timeline.json", req -> userTimeline(req, 20));
        server.route("/moments/simple_user_timeline.json", req -> userTimeline(req, 3));
        server.route("/moments/get_photo_upload_token.json", this::uploadToken);
        server.route("/moments/get_doodle_upload_token.json", this::uploadToken);
        server.route("/comments/create.json", this::comment);
        server.route("/comments/destroy.json", this::destroyComment);
        server.route("/comments/show.json", this::comments);
        server.route("/likes/actions.json", this::like);
        server.route("/moments_messages/show.json", this::messages);
        server.route("/moments_messages/mark_readed.json", this::markRead);
    }

    private Store store() {
        return server.store();
    }

    /** A moment's msg as the app sends it: JSON, with text (type 1) or a picture uploaded to a server (type 4). */
    Object create(Req req) throws Exception {
        long uid = req.userId();
        int type = Integer.parseInt(req.param("type"));
        JSONObject msg;
        try {
            msg = new JSONObject(req.param("msg"));
        } catch (JSONException e) {
            throw new ApiError(INVALID_MOMENT, "The moment's content can't be read");
        }
        if (type == 1 && msg.optString("content").trim().isEmpty()) {
            throw new ApiError(INVALID_MOMENT, "The moment has no text");
        }
        if (type == 4) {
            JSONObject media = msg.optJSONArray("media_info") == null ? null : msg.getJSONArray("media_info").optJSONObject(0);
            if (media == null || !media.optString("url").startsWith("http")) {
                throw new ApiError(INVALID_MOMENT, "The moment's picture was not uploaded");
            }
        }
        long id = store().nextId("moments");
        JSONObject moment = new JSONObject().put("id", id).put("uid", uid).put("type", type)
                .put("msg", msg.toString()).put("created_at", System.currentTimeMillis())
                .put("likes", new JSONArray()).put("deleted", false);
        store().table("moments").put(String.valueOf(id), moment);
        return ApiServer.ok(new JSONObject().put("id", id).put("uid", uid).put("type", type)
                .put("msg", moment.getString("msg")).put("created_at", moment.getLong("created_at")));
    }

    Object delete(Req req) throws Exception {
        long uid = req.userId();
        JSONObject moment = moment(Long.parseLong(req.param("id")));
        if (moment.getLong("uid") != uid) {
            throw new ApiError(NOT_ALLOWED, "Only its author can delete a moment");
        }
        moment.put("deleted", true);
        JSONObject messages = store().table("moments_messages");
        for (String key : keys(messages)) {
            if (messages.getJSONObject(key).getLong("moment_id") == moment.getLong("id")) {
                messages.remove(key);
            }
        }
        return ApiServer.ok(new JSONObject().put("id", moment.getLong("id")));
    }

    Object detail(Req req) throws Exception {
        long uid = req.userId();
        JSONObject moment = moment(Long.parseLong(req.param("moment_id")));
        Set<Long> users = new HashSet<>();
        JSONObject content = momentJson(moment, uid, users);
        return ApiServer.ok(new JSONObject().put("friend_flag", friendFlag(uid, moment.getLong("uid")))
                .put("moment_content", content).put("users", users(users)));
    }

    /** moment_uids and moment_ids are parallel comma lists; moments gone or not the viewer's to see are left out. */
    Object multiDetail(Req req) throws Exception {
        long uid = req.userId();
        JSONObject moments = new JSONObject();
        Set<Long> users = new HashSet<>();
        for (String id : req.param("moment_ids").split(",")) {
            JSONObject moment = store().table("moments").optJSONObject(id.trim());
            if (moment != null && !moment.getBoolean("deleted") && friendFlag(uid, moment.getLong("uid")) == 2) {
                moments.put(id.trim(), momentJson(moment, uid, users));
            }
        }
        return ApiServer.ok(new JSONObject().put("moments", moments).put("users", users(users)));
    }

    /** The posts of the user (and with friends, of their friends), newest first, paged by since_id, max_id and count. */
    Object timeline(Req req, boolean withFriends) throws Exception {
        long uid = req.userId();
        Set<Long> authors = withFriends ? friends(uid) : new HashSet<>();
        authors.add(uid);
        Set<Long> users = new HashSet<>();
        return ApiServer.ok(new JSONObject().put("timeline", page(req, authors, uid, users)).put("users", users(users)));
    }

    /** A user's page (by username): their posts for themselves and their friends, none for others. */
    Object userTimeline(Req req, int count) throws Exception {
        long uid = req.userId();
        long owner = userIdByName(req.param("username"));
        int flag = friendFlag(uid, owner);
        Set<Long> users = new HashSet<>();
        users.add(owner);
        JSONArray timeline = flag == 2 ? page(req, Collections.singleton(owner), uid, users, count) : new JSONArray();
        return ApiServer.ok(new JSONObject().put("timeline", timeline).put("users", users(users)).put("friend_flag", flag));
    }

    private JSONArray page(Req req, Set<Long> authors, long viewer, Set<Long> users) throws JSONException {
        return page(req, authors, viewer, users, (int) req.optLong("count", 20));
    }

    private JSONArray page(Req req, Set<Long> authors, long viewer, Set<Long> users, int count) throws JSONException {
        long sinceId = req.optLong("since_id", 0);
        long maxId = req.optLong("max_id", 0);
        List<JSONObject> found = new ArrayList<>();
        JSONObject moments = store().table("moments");
        for (String key : keys(moments)) {
            JSONObject moment = moments.getJSONObject(key);
            long id = moment.getLong("id");
            if (!moment.getBoolean("deleted") && authors.contains(moment.getLong("uid"))
                    && (sinceId <= 0 || id > sinceId) && (maxId <= 0 || id <= maxId)) {
                found.add(moment);
            }
        }
        found.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
        JSONArray timeline = new JSONArray();
        for (JSONObject moment : found.subList(0, Math.min(count, found.size()))) {
            timeline.put(momentJson(moment, viewer, users));
        }
        return timeline;
    }

    /** The token answer as for /files/get_upload_token.json: the file goes up to this server and is served from it. */
    Object uploadToken(Req req) throws Exception {
        return ApiServer.ok(server.uploadToken(req.userId(), req.opt("ext")));
    }

    Object comment(Req req) throws Exception {
        long uid = req.userId();
        String content = req.param("content");
        if (content.trim().isEmpty()) {
            throw new ApiError(INVALID_COMMENT, "The comment is empty");
        }
        JSONObject moment = moment(Long.parseLong(req.param("moment_id")));
        if (friendFlag(uid, moment.getLong("uid")) != 2) {
            throw new ApiError(NOT_ALLOWED, "Only friends can comment");
        }
        long id = store().nextId("comments");
        long now = System.currentTimeMillis();
        JSONObject comment = new JSONObject().put("id", id).put("moment_id", moment.getLong("id")).put("uid", uid)
                .put("content", content).put("created_at", now / 1000).put("deleted", false);
        JSONObject reply = req.opt("reply_comment_id") == null ? null
                : store().table("comments").optJSONObject(req.opt("reply_comment_id"));
        if (reply != null) {
            comment.put("reply_id", reply.getLong("id")).put("reply_uid", reply.getLong("uid"));
        }
        store().table("comments").put(String.valueOf(id), comment);
        JSONObject body = new JSONObject().put("content", new JSONObject().put("text", content).toString());
        if (reply != null) {
            body.put("reply_to", reply.getLong("uid"));
        }
        message(moment, uid, COMMENT, id, body, now);
        return ApiServer.ok(new JSONObject().put("comment_id", id).put("id", id).put("moment_id", moment.getLong("id"))
                .put("created_at", now / 1000));
    }

    /** The comment's author or the moment's author may remove it; its author's message goes, or is withdrawn once read. */
    Object destroyComment(Req req) throws Exception {
        long uid = req.userId();
        JSONObject comment = store().table("comments").optJSONObject(req.param("comment_id"));
        if (comment == null || comment.getBoolean("deleted")) {
            throw new ApiError(MOMENT_DELETED, "The comment was deleted");
        }
        JSONObject moment = store().table("moments").getJSONObject(String.valueOf(comment.getLong("moment_id")));
        if (comment.getLong("uid") != uid && moment.getLong("uid") != uid) {
            throw new ApiError(NOT_ALLOWED, "Only its author can delete a comment");
        }
        comment.put("deleted", true);
        JSONObject sent = findMessage(moment.getLong("uid"), COMMENT, moment.getLong("id"), comment.getLong("id"));
        if (sent != null && !sent.getBoolean("read")) {
            store().table("moments_messages").remove(String.valueOf(sent.getLong("msg_id")));
        } else if (sent != null) {
            message(moment, comment.getLong("uid"), UNCOMMENT, comment.getLong("id"), new JSONObject(),
                    System.currentTimeMillis());
        }
        return ApiServer.ok(new JSONObject().put("comment_id", comment.getLong("id")));
    }

    /** A moment's comments, oldest first, from since_id on, 20 a page. */
    Object comments(Req req) throws Exception {
        long uid = req.userId();
        JSONObject moment = moment(Long.parseLong(req.param("moment_id")));
        if (friendFlag(uid, moment.getLong("uid")) != 2) {
            throw new ApiError(NOT_ALLOWED, "Only friends can see the comments");
        }
        List<JSONObject> found = comments(moment.getLong("id"), req.optLong("since_id", 0));
        Set<Long> users = new HashSet<>();
        JSONArray page = new JSONArray();
        for (JSONObject comment : found.subList(0, Math.min(20, found.size()))) {
            page.put(commentJson(comment, users));
        }
        return ApiServer.ok(new JSONObject().put("comments", page).put("users", users(users))
                .put("has_next_page", found.size() > 20 ? 1 : 0));
    }

    /** like 1 adds the user's like (a message for the author), -1 takes it back (and an unread message with it). */
    Object like(Req req) throws Exception {
        long uid = req.userId();
        boolean like = !"-1".equals(req.param("like"));
        JSONObject moment = moment(Long.parseLong(req.param("moment_id")));
        if (friendFlag(uid, moment.getLong("uid")) != 2) {
            throw new ApiError(NOT_ALLOWED, "Only friends can like a moment");
        }
        JSONArray likes = moment.getJSONArray("likes");
        int at = indexOf(likes, uid);
        if (like && at < 0) {
            likes.put(uid);
            message(moment, uid, LIKE, uid, new JSONObject(), System.currentTimeMillis());
        } else if (!like && at >= 0) {
            likes.remove(at);
            JSONObject sent = findMessage(moment.getLong("uid"), LIKE, moment.getLong("id"), uid);
            if (sent != null && !sent.getBoolean("read")) {
                store().table("moments_messages").remove(String.valueOf(sent.getLong("msg_id")));
            }
        }
        Set<Long> users = new HashSet<>();
        for (int i = 0; i < likes.length(); i++) {
            users.add(likes.getLong(i));
        }
        return ApiServer.ok(new JSONObject().put("id", moment.getLong("id")).put("likes", likes).put("users", users(users)));
    }

    /** The user's unread messages after max_id, oldest first, 20 a page; the app pages on with the last id. */
    Object messages(Req req) throws Exception {
        long uid = req.userId();
        long after = req.optLong("max_id", 0);
        List<JSONObject> found = new ArrayList<>();
        JSONObject messages = store().table("moments_messages");
        for (String key : keys(messages)) {
            JSONObject message = messages.getJSONObject(key);
            if (message.getLong("to") == uid && !message.getBoolean("read") && message.getLong("msg_id") > after) {
                found.add(message);
            }
        }
        found.sort((a, b) -> Long.compare(a.optLong("msg_id"), b.optLong("msg_id")));
        JSONArray list = new JSONArray();
        JSONObject userMap = new JSONObject();
        for (JSONObject message : found.subList(0, Math.min(20, found.size()))) {
            JSONObject moment = store().table("moments").optJSONObject(String.valueOf(message.getLong("moment_id")));
            list.put(new JSONObject().put("msg_id", message.getLong("msg_id")).put("msg_type", message.getInt("msg_type"))
                    .put("from_id", message.getLong("from_id")).put("moment_id", message.getLong("moment_id"))
                    .put("moment_uid", message.getLong("moment_uid")).put("moment_type", message.getInt("moment_type"))
                    .put("source_id", message.getLong("source_id")).put("created_at", message.getLong("created_at"))
                    .put("moment_deleted", moment == null || moment.getBoolean("deleted") ? 1 : 0)
                    .put("msg_body", Base64.getEncoder().encodeToString(message.getString("body").getBytes("UTF-8"))));
            userMap.put(String.valueOf(message.getLong("from_id")), user(message.getLong("from_id")));
        }
        return ApiServer.ok(new JSONObject().put("has_more", found.size() > 20).put("msg_list", list).put("user_map", userMap));
    }

    /** Marks the user's messages up to max_id read; show leaves them out from then on. */
    Object markRead(Req req) throws Exception {
        long uid = req.userId();
        long maxId = Long.parseLong(req.param("max_id"));
        int marked = 0;
        JSONObject messages = store().table("moments_messages");
        for (String key : keys(messages)) {
            JSONObject message = messages.getJSONObject(key);
            if (message.getLong("to") == uid && message.getLong("msg_id") <= maxId && !message.getBoolean("read")) {
                message.put("read", true);
                marked++;
            }
        }
        return ApiServer.ok(new JSONObject().put("max_id", maxId).put("count", marked));
    }

    // --- the stored state ---

    private JSONObject moment(long id) throws Exception {
        JSONObject moment = store().table("moments").optJSONObject(String.valueOf(id));
        if (moment == null || moment.getBoolean("deleted")) {
            throw new ApiError(MOMENT_DELETED, "This moment has been deleted");
        }
        return moment;
    }

    /** A moment as the app's MomentJsonParser reads it, for the viewer; its users go into users. */
    private JSONObject momentJson(JSONObject moment, long viewer, Set<Long> users) throws JSONException {
        JSONArray likes = moment.getJSONArray("likes");
        List<JSONObject> comments = comments(moment.getLong("id"), 0);
        JSONArray shown = new JSONArray();
        for (JSONObject comment : comments.subList(0, Math.min(20, comments.size()))) {
            shown.put(commentJson(comment, users));
        }
        users.add(moment.getLong("uid"));
        for (int i = 0; i < likes.length(); i++) {
            users.add(likes.getLong(i));
        }
        return new JSONObject().put("id", moment.getLong("id")).put("uid", moment.getLong("uid"))
                .put("type", moment.getInt("type")).put("msg", moment.getString("msg"))
                .put("created_at", moment.getLong("created_at")).put("visible", 1)
                .put("liked", indexOf(likes, viewer) >= 0 ? 1 : 0).put("likes_count", likes.length())
                .put("likes", likes).put("likes_has_next_page", 0)
                .put("comments_count", comments.size()).put("comments", shown)
                .put("comments_has_next_page", comments.size() > 20 ? 1 : 0)
                .put("is_normal_text", moment.getInt("type") == 1);
    }

    private List<JSONObject> comments(long momentId, long sinceId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONObject comments = store().table("comments");
        for (String key : keys(comments)) {
            JSONObject comment = comments.getJSONObject(key);
            if (comment.getLong("moment_id") == momentId && !comment.getBoolean("deleted")
                    && comment.getLong("id") >= sinceId) {
                found.add(comment);
            }
        }
        found.sort((a, b) -> Long.compare(a.optLong("id"), b.optLong("id")));
        return found;
    }

    private static JSONObject commentJson(JSONObject comment, Set<Long> users) throws JSONException {
        users.add(comment.getLong("uid"));
        return new JSONObject().put("id", comment.getLong("id")).put("moment_id", comment.getLong("moment_id"))
                .put("uid", comment.getLong("uid")).put("created_at", comment.getLong("created_at"))
                .put("reply_id", comment.optLong("reply_id")).put("reply_uid", comment.optLong("reply_uid"))
                .put("content", comment.getString("content"));
    }

    /** A message for the moment's author about what another user did (source: the comment's id, or the liker's). */
    private void message(JSONObject moment, long from, int type, long sourceId, JSONObject body, long now)
            throws JSONException {
        long to = moment.getLong("uid");
        if (to == from) {
            return;
        }
        long id = store().nextId("moments_messages");
        String stored = new JSONObject().put("body", body).put("ext", new JSONObject()).toString();
        store().table("moments_messages").put(String.valueOf(id), new JSONObject().put("msg_id", id).put("to", to)
                .put("msg_type", type).put("from_id", from).put("moment_id", moment.getLong("id"))
                .put("moment_uid", to).put("moment_type", moment.getInt("type")).put("source_id", sourceId)
                .put("body", stored).put("created_at", now).put("read", false));
        // The author's app learns of it by the IM server's notice, now or at their next login.
        server.im().deliverMoment(to, Moment.MomentMsg.newBuilder().setMsgId(id).setMsgTypeValue(type)
                .setMsgBody(ByteString.copyFromUtf8(stored)).setCreatedAt(now).setFromId(from).setToId(to)
                .setFromUser(server.im().userInfo(from))
                .setMomentId(moment.getLong("id")).setMomentUid(to).setMomentTypeValue(moment.getInt("type"))
                .setSourceId(sourceId).build());
    }

    private JSONObject findMessage(long to, int type, long momentId, long sourceId) throws JSONException {
        JSONObject messages = store().table("moments_messages");
        for (String key : keys(messages)) {
            JSONObject message = messages.getJSONObject(key);
            if (message.getLong("to") == to && message.getInt("msg_type") == type && message.getLong("source_id") == sourceId
                    && message.getLong("moment_id") == momentId) {
                return message;
            }
        }
        return null;
    }

    // --- users and friends ---

    /** 2 for the user themselves and their friends, 0 for anyone else (the app's friend_flag). */
    private int friendFlag(long viewer, long owner) throws JSONException {
        return viewer == owner || friends(viewer).contains(owner) ? 2 : 0;
    }

    /** The user's friends as the contacts area keeps them. */
    private Set<Long> friends(long uid) throws JSONException {
        Set<Long> friends = new HashSet<>();
        JSONObject mine = store().table("friends").optJSONObject(String.valueOf(uid));
        if (mine != null) {
            for (String key : keys(mine)) {
                friends.add(Long.parseLong(key));
            }
        }
        return friends;
    }

    private long userIdByName(String username) throws Exception {
        JSONObject users = store().table("users");
        for (String key : keys(users)) {
            if (username.equals(users.getJSONObject(key).optString("username"))) {
                return users.getJSONObject(key).getLong("id");
            }
        }
        throw new ApiError(ApiError.MISSING_FIELD, "No such user: " + username);
    }

    /** A user as the app's circle user and user parsers read one. */
    private JSONObject user(long id) throws JSONException {
        JSONObject user = store().user(id);
        JSONObject shown = new JSONObject().put("id", id);
        for (String key : new String[] {"username", "nickname", "avatar", "gender", "lucky_color", "birthday"}) {
            if (user != null && user.has(key)) {
                shown.put(key, user.get(key));
            }
        }
        return shown;
    }

    private JSONObject users(Set<Long> ids) throws JSONException {
        JSONObject users = new JSONObject();
        for (long id : ids) {
            users.put(String.valueOf(id), user(id));
        }
        return users;
    }

    // --- helpers ---

    private static int indexOf(JSONArray ids, long id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getLong(i) == id) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> keys(JSONObject table) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = table.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }
}
