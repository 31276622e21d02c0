// Part of the stand-in for the app's HTTP API server (which can't be had here): its roles paths (/cosplay/*, role
// recommendations and likes), anonymous chat (/anonymities/*) and the recent sessions and messages (/sessions/*,
// /messages/*), written from the app's callers (ApiUrls' role APIs, SessionManager, FindCacheManager, IdentityApi,
// UserManager) and answered in the form their listeners read.
// State: table "roles" (every role: the built-in ones the server is set up with, group "cosplay_groups", and the
// custom ones users create, with their "owner"), "user_roles" (a user's roles: role id, description, is_activate;
// the one in use is also the user's "role_info", which others see on the user's profile and messages), "likes",
// "cosplay_sessions" (a token per pair of role players), "anonymity" and "anonymity_tags" (anonymous chat: settings,
// identities, asks, matches, blacklists) and "video_chat_access"; the sessions are read from what the IM server
// delivered ("im_delivered"), the recent calls from what it holds ("im_pending").
package server;

import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.RealTimeVideo;
import com.prirara.msg.protobuf.User;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RolesArea implements Area {
    /** How many roles one user may hold (my_roles_list's max_use_count). */
    static final int MAX_ROLES = 3;
    /** How many role players one recommendation names. */
    static final int RECOMMENDED = 10;
    /** use_role's answer when the user can hold no more roles (RoleResponseListener reads it apart). */
    static final int ROLE_LIMIT = 24001;
    static final int NO_ROLE = 24002;
    static final int EMPTY_NAME = 24003;
    /** How long a user's ask for an anonymous chat stands (ms). */
    static final long ASKING = 120_000;
    static final int NO_TAG = 30001;
    static final int NO_MATCH = 30002;
    /** The anonymous identities (tags) every user may take; users add their own. */
    private static final String[] TAGS = {"Night owl", "Bookworm", "Stargazer", "Wanderer", "Daydreamer"};
    /** The anonymous chat settings a user starts with, under SettingEntity's names. */
    private static final String[] SETTINGS = {"default_avatar", "gender_expected", "min_age_expected",
        "max_age_expected", "location"};
    /** A like given twice (LikeResponseListener reads it apart). */
    static final int LIKED = 70002;
    /** The built-in roles a new server is set up with: group name, then its roles' names and descriptions. */
    private static final String[][] BUILT_IN = {
        {"Fantasy", "Knight", "Sworn to the crown, gentle to friends", "Wizard", "Reads the stars and old books",
            "Elf archer", "Never misses, never forgets"},
        {"Campus", "Class monitor", "Keeps the class in order", "Transfer student", "New here, full of secrets",
            "Club captain", "Trains every morning"},
        {"Mystery", "Detective", "Every clue tells a story", "Butler", "Serves the house and knows its past"},
    };

    private ApiServer server;

    @Override
    public void register(ApiServer server) {
        this.server = server;
        server.route("/cosplay/get_cosplay_list.json", this::cosplayList);
        server.route("/cosplay/my_roles_list.json", this::myRoles);
        server.route("/cosplay/use_role.json", this::useRole);
        server.route("/cosplay/custom_role.json", this::customRole);
        server.route("/cosplay/switch_role.json", this::switchRole);
        server.route("/cosplay/destroy_role.json", this::destroyRole);
        server.route("/cosplay_recommend/sessions.json", this::recommendSessions);
        server.route("/cosplay_recommend/cp_list.json", this::cpList);
        server.route("/cosplay_like/like.json", this::like);
        server.route("/sessions/recent.json", this::recentSessions);
        server.route("/sessions/video_chat_recent.json", this::videoChatRecent);
        server.route("/messages/video_chat_last_access_id.json", this::videoChatLastAccessId);
        server.route("/anonymities/config.json", this::anonymityConfig);
        server.route("/anonymities/setting.json", this::anonymitySetting);
        server.route("/anonymities/tags.json", this::tags);
        server.route("/anonymities/set_tag.json", this::setTag);
        server.route("/anonymities/create_tag.json", this::createTag);
        server.route("/anonymities/recommend.json", this::recommend);
        server.route("/anonymities/match.json", this::match);
        server.route("/anonymities/blacklist.json", req -> blacklist(req, true));
        server.route("/anonymities/blacklist_remove.json", req -> blacklist(req, false));
    }

    private Store store() {
        return server.store();
    }

    /** The role groups a user chooses from and the roles they name (RoleJsonParser.parseCosplayList). */
    private Object cosplayList(Req req) throws Exception {
        req.user();
        JSONObject groups = builtIn();
        JSONArray list = new JSONArray();
        JSONObject roleMap = new JSONObject();
        for (int id = 1; groups.has(String.valueOf(id)); id++) {
            JSONObject group = groups.getJSONObject(String.valueOf(id));
            list.put(group);
            JSONArray roles = group.getJSONArray("roles");
            for (int i = 0; i < roles.length(); i++) {
                JSONObject role = store().table("roles").getJSONObject(roles.getString(i));
                roleMap.put(roles.getString(i), new JSONObject().put("id", role.getLong("id"))
                        .put("name", role.getString("name")).put("avatar", role.optString("avatar"))
                        .put("description", role.optString("description")));
            }
        }
        return ApiServer.ok(new JSONObject().put("cosplay_list", list).put("role_map", roleMap));
    }

    /** Sets up the built-in roles once; the groups (table "cosplay_groups") by id. */
    private JSONObject builtIn() throws JSONException {
        JSONObject groups = store().table("cosplay_groups");
        if (groups.length() == 0) {
            for (String[] entry : BUILT_IN) {
                long groupId = store().nextId("cosplay_groups");
                JSONArray roles = new JSONArray();
                for (int i = 1; i < entry.length; i += 2) {
                    roles.put(newRole(0, entry[i], "", entry[i + 1]).getLong("id"));
                }
                groups.put(String.valueOf(groupId), new JSONObject().put("id", groupId).put("name", entry[0])
                        .put("roles", roles));
            }
        }
        return groups;
    }

    private JSONObject newRole(long owner, String name, String avatar, String description) throws JSONException {
        long id = store().nextId("roles");
        JSONObject role = new JSONObject().put("id", id).put("name", name).put("avatar", avatar)
                .put("description", description).put("owner", owner);
        store().table("roles").put(String.valueOf(id), role);
        return role;
    }

    /** The user's roles and how many they may hold (RoleListSuccessListener). */
    private Object myRoles(Req req) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray mine = roles(req.userId());
        for (int i = 0; i < mine.length(); i++) {
            list.put(roleJson(mine.getJSONObject(i)).put("is_activate", mine.getJSONObject(i).getInt("is_activate")));
        }
        return ApiServer.ok(new JSONObject().put("max_use_count", MAX_ROLES).put("role_list", list));
    }

    /** A user's roles (table "user_roles"): {"role_id", "description", "is_activate"} each. */
    private JSONArray roles(long userId) throws JSONException {
        JSONObject table = store().table("user_roles");
        if (!table.has(String.valueOf(userId))) {
            table.put(String.valueOf(userId), new JSONArray());
        }
        return table.getJSONArray(String.valueOf(userId));
    }

    /** A held role as the app reads it (role_id, name, avatar, description): the user's description over the role's. */
    private JSONObject roleJson(JSONObject held) throws JSONException {
        JSONObject role = store().table("roles").getJSONObject(held.getString("role_id"));
        String description = held.optString("description");
        return new JSONObject().put("role_id", role.getLong("id")).put("name", role.getString("name"))
                .put("avatar", role.optString("avatar"))
                .put("description", description.isEmpty() ? role.optString("description") : description);
    }

    private static int indexOf(JSONArray held, long roleId) throws JSONException {
        for (int i = 0; i < held.length(); i++) {
            if (held.getJSONObject(i).getLong("role_id") == roleId) {
                return i;
            }
        }
        return -1;
    }

    /** Takes a role from the list (at sign-up or later) with the user's description, and plays it. */
    private Object useRole(Req req) throws Exception {
        JSONObject user = req.user();
        long roleId = Long.parseLong(req.param("role_id"));
        JSONObject role = store().table("roles").optJSONObject(String.valueOf(roleId));
        if (role == null || role.getLong("owner") != 0 && role.getLong("owner") != user.getLong("id")) {
            throw new ApiError(NO_ROLE, "This role does not exist");
        }
        JSONArray held = roles(user.getLong("id"));
        if (indexOf(held, roleId) < 0 && held.length() >= MAX_ROLES) {
            throw new ApiError(ROLE_LIMIT, "You can play at most " + MAX_ROLES + " roles");
        }
        if (indexOf(held, roleId) < 0) {
            held.put(new JSONObject().put("role_id", roleId).put("is_activate", 0));
        }
        held.getJSONObject(indexOf(held, roleId)).put("description", req.opt("description"));
        return ApiServer.ok(activate(user, roleId));
    }

    /** Makes the held role the one in use; the user's role_info shows it. */
    private JSONObject activate(JSONObject user, long roleId) throws JSONException {
        JSONArray held = roles(user.getLong("id"));
        for (int i = 0; i < held.length(); i++) {
            held.getJSONObject(i).put("is_activate", held.getJSONObject(i).getLong("role_id") == roleId ? 1 : 0);
        }
        JSONObject info = roleJson(held.getJSONObject(indexOf(held, roleId))).put("is_destroy", 0);
        user.put("role_info", info).put("role_changed_at", System.currentTimeMillis());
        return info;
    }

    /** A role of the user's own making (name, avatar, description), held beside the others. */
    private Object customRole(Req req) throws Exception {
        JSONObject user = req.user();
        String name = req.param("name").trim();
        if (name.isEmpty()) {
            throw new ApiError(EMPTY_NAME, "The role name cannot be empty");
        }
        JSONArray held = roles(user.getLong("id"));
        if (held.length() >= MAX_ROLES) {
            throw new ApiError(ROLE_LIMIT, "You can play at most " + MAX_ROLES + " roles");
        }
        String avatar = req.opt("avatar");
        JSONObject role = newRole(user.getLong("id"), name, avatar == null ? "" : avatar, req.opt("description"));
        held.put(new JSONObject().put("role_id", role.getLong("id")).put("is_activate", 0));
        if (held.length() == 1) {
            activate(user, role.getLong("id"));
        }
        return ApiServer.ok(roleJson(held.getJSONObject(held.length() - 1)));
    }

    /** Plays another of the user's roles. */
    private Object switchRole(Req req) throws Exception {
        JSONObject user = req.user();
        long roleId = Long.parseLong(req.param("role_id"));
        if (indexOf(roles(user.getLong("id")), roleId) < 0) {
            throw new ApiError(NO_ROLE, "You do not play this role");
        }
        return ApiServer.ok(activate(user, roleId));
    }

    /** Gives up one of the user's roles; when it was the one in use, the next one held is played, or none. */
    private Object destroyRole(Req req) throws Exception {
        JSONObject user = req.user();
        long roleId = Long.parseLong(req.param("role_id"));
        JSONArray held = roles(user.getLong("id"));
        int index = indexOf(held, roleId);
        if (index < 0) {
            throw new ApiError(NO_ROLE, "You do not play this role");
        }
        boolean inUse = held.getJSONObject(index).getInt("is_activate") == 1;
        held.remove(index);
        if (inUse && held.length() > 0) {
            activate(user, held.getJSONObject(0).getLong("role_id"));
        } else if (inUse) {
            user.getJSONObject("role_info").put("is_destroy", 1);
        }
        return ApiServer.ok(new JSONObject().put("role_id", roleId));
    }

    /**
     * Other users' roles in use, the most recently taken first (ten) (users who gave up their last role are left out):
     * the role players the user may meet.
     */
    private java.util.List<JSONObject> players(long me) throws JSONException {
        java.util.List<JSONObject> players = new java.util.ArrayList<>();
        JSONObject users = store().table("users");
        for (java.util.Iterator<String> ids = users.keys(); ids.hasNext(); ) {
            JSONObject user = users.getJSONObject(ids.next());
            JSONObject role = user.optJSONObject("role_info");
            if (user.getLong("id") != me && role != null && role.optInt("is_destroy") == 0) {
                players.add(user);
            }
        }
        players.sort((a, b) -> Long.compare(b.optLong("role_changed_at"), a.optLong("role_changed_at")));
        return players.subList(0, Math.min(players.size(), RECOMMENDED));
    }

    /**
     * Role players recommended to the user (RecommendSessionResponseListener): each with the token of the session
     * between the two (table "cosplay_sessions", one per pair).
     */
    private Object recommendSessions(Req req) throws Exception {
        long me = req.userId();
        JSONArray list = new JSONArray();
        for (JSONObject user : players(me)) {
            JSONObject role = user.getJSONObject("role_info");
            list.put(new JSONObject().put("uid", user.getLong("id")).put("session_token", sessionToken(me,
                    user.getLong("id"))).put("role_id", role.getLong("role_id")).put("name", role.getString("name"))
                    .put("avatar", role.optString("avatar")).put("description", role.optString("description")));
        }
        return ApiServer.ok(new JSONObject().put("cp_list", list));
    }

    private long sessionToken(long a, long b) throws JSONException {
        JSONObject sessions = store().table("cosplay_sessions");
        String key = Math.min(a, b) + "_" + Math.max(a, b);
        if (!sessions.has(key)) {
            sessions.put(key, store().nextId("cosplay_sessions"));
        }
        return sessions.getLong(key);
    }

    /** The role players to find (CpListResponseListener): nickname, level and the likes their roles got. */
    private Object cpList(Req req) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject user : players(req.userId())) {
            JSONObject role = user.getJSONObject("role_info");
            list.put(new JSONObject().put("uid", user.getLong("id")).put("nickname", user.optString("nickname"))
                    .put("level", user.optInt("level", 1)).put("liked", store().table("likes")
                            .optJSONArray(user.getString("id")) == null ? 0 : store().table("likes")
                            .getJSONArray(user.getString("id")).length())
                    .put("role_id", role.getLong("role_id")).put("name", role.getString("name"))
                    .put("avatar", role.optString("avatar")).put("description", role.optString("description")));
        }
        return ApiServer.ok(list);
    }

    /** A like of another user's role message (table "likes": liked user -> likes); once per message. */
    private Object like(Req req) throws Exception {
        long me = req.userId();
        String to = req.param("to_uid");
        if (store().user(Long.parseLong(to)) == null) {
            throw new ApiError(NO_ROLE, "No such user");
        }
        JSONObject likes = store().table("likes");
        if (!likes.has(to)) {
            likes.put(to, new JSONArray());
        }
        JSONArray got = likes.getJSONArray(to);
        for (int i = 0; i < got.length(); i++) {
            if (got.getJSONObject(i).getLong("from_uid") == me
                    && got.getJSONObject(i).getString("msg_id").equals(req.param("msg_id"))) {
                throw new ApiError(LIKED, "You already liked this");
            }
        }
        got.put(new JSONObject().put("from_uid", me).put("from_role_id", req.opt("from_role_id"))
                .put("to_role_id", req.opt("to_role_id")).put("msg_id", req.param("msg_id"))
                .put("like_type", req.opt("like_type")));
        return ApiServer.ok(new JSONObject().put("liked", got.length()));
    }

    /**
     * The user's recent sessions (SessionManager.handleRecentSessionResponse), from the messages the IM server
     * delivered to them or from them (list "im_delivered": one-to-one 3/521, group 3/522, circle 9/530, a group's
     * message once): one session per peer, group or circle, its messages in order.
     */
    private Object recentSessions(Req req) throws Exception {
        long me = req.userId();
        JSONArray delivered = store().list("im_delivered");
        java.util.Map<String, JSONObject> sessions = new java.util.LinkedHashMap<>();
        java.util.Set<Long> seen = new java.util.HashSet<>();
        for (int i = 0; i < delivered.length(); i++) {
            JSONObject entry = delivered.getJSONObject(i);
            byte[] data = java.util.Base64.getDecoder().decode(entry.getString("data"));
            String service = entry.getInt("service") + "/" + entry.getInt("command");
            JSONObject message;
            String key;
            if (service.equals("3/521")) {
                Message.MsgInfo msg = Message.MsgInfo.parseFrom(data);
                message = message(msg.getFromId(), msg.getMsgMeta(), msg.getMsgData(), msg.getFromUserInfo())
                        .put("to_id", msg.getToId());
                if (msg.hasFromUserRole()) {
                    message.put("from_user_role", role(msg.getFromUserRole()));
                }
                key = "session_list/peer_id/" + (msg.getFromId() == me ? msg.getToId() : msg.getFromId());
            } else if (service.equals("3/522")) {
                Message.GroupMsgInfo msg = Message.GroupMsgInfo.parseFrom(data);
                message = message(msg.getFromId(), msg.getMsgMeta(), msg.getMsgData(), msg.getFromUserInfo())
                        .put("group_id", msg.getGroupId());
                key = "group_session_list/group_id/" + msg.getGroupId();
            } else if (service.equals("9/530")) {
                Message.CircleMsgInfo msg = Message.CircleMsgInfo.parseFrom(data);
                message = message(msg.getFromId(), msg.getMsgMeta(), msg.getMsgData(), msg.getFromUserInfo())
                        .put("circle_id", msg.getCircleId());
                if (msg.hasFromUserRole()) {
                    message.put("from_user_role", role(msg.getFromUserRole()));
                }
                key = "circle_session_list/circle_id/" + msg.getCircleId();
            } else {
                continue;
            }
            if (entry.getLong("user_id") != me && message.getLong("from_id") != me
                    || !seen.add(entry.getLong("msg_id"))) {
                continue;
            }
            if (!sessions.containsKey(key)) {
                sessions.put(key, new JSONObject().put(key.split("/")[1], Long.parseLong(key.split("/")[2]))
                        .put("msg_list", new JSONArray()));
            }
            sessions.get(key).put("updated_time", message.getJSONObject("msg_meta").getLong("created_at"))
                    .getJSONArray("msg_list").put(message);
        }
        JSONObject answer = new JSONObject().put("session_list", new JSONArray())
                .put("group_session_list", new JSONArray()).put("circle_session_list", new JSONArray());
        for (java.util.Map.Entry<String, JSONObject> session : sessions.entrySet()) {
            answer.getJSONArray(session.getKey().split("/")[0]).put(session.getValue());
        }
        return ApiServer.ok(answer);
    }

    /**
     * The video call operations the IM server holds for the user (im_pending 8/1539 and 8/1540, RTVOperationInfo) past
     * the last one they took up from each caller (WebcamManager.handleOperationResponse): one session per caller, up to
     * msg_count operations a page.
     */
    private Object videoChatRecent(Req req) throws Exception {
        long me = req.userId();
        JSONArray pending = store().table("im_pending").optJSONArray(String.valueOf(me));
        JSONObject accessed = store().table("video_chat_access").optJSONObject(String.valueOf(me));
        JSONObject taken = new JSONObject(req.opt("batch_arg") == null ? "{}" : req.opt("batch_arg"));
        long limit = req.optLong("msg_count", 50);
        java.util.Map<Long, JSONArray> sessions = new java.util.LinkedHashMap<>();
        int count = 0;
        boolean more = false;
        for (int i = 0; pending != null && i < pending.length(); i++) {
            JSONObject entry = pending.getJSONObject(i);
            if (entry.getInt("service") != 8 || entry.getInt("command") != 1539 && entry.getInt("command") != 1540) {
                continue;
            }
            RealTimeVideo.RTVOperationInfo operation = RealTimeVideo.RTVOperationInfo
                    .parseFrom(java.util.Base64.getDecoder().decode(entry.getString("data")));
            String from = String.valueOf(operation.getFromId());
            long msgId = operation.getMsgMeta().getMsgId();
            if (accessed != null && msgId <= accessed.optLong(from) || msgId <= taken.optLong(from)) {
                continue;
            }
            if (count++ == limit) {
                more = true;
                break;
            }
            sessions.computeIfAbsent(operation.getFromId(), id -> new JSONArray()).put(operation(operation));
        }
        JSONArray list = new JSONArray();
        for (java.util.Map.Entry<Long, JSONArray> session : sessions.entrySet()) {
            list.put(new JSONObject().put("peer_id", session.getKey()).put("msg_list", session.getValue()));
        }
        return ApiServer.ok(new JSONObject().put("has_more", more).put("session_list", list));
    }

    /** A video call operation as WebcamEntityConverter.parseOperationEntity reads it. */
    private static JSONObject operation(RealTimeVideo.RTVOperationInfo operation) throws JSONException {
        RealTimeVideo.RTVMsgInfoMeta meta = operation.getMsgMeta();
        JSONObject json = new JSONObject().put("from_id", operation.getFromId()).put("to_id", operation.getToId())
                .put("agora_from_id", operation.getAgoraFromId()).put("agora_to_id", operation.getAgoraToId())
                .put("session_type", operation.getSessionTypeValue()).put("msg_type", operation.getMsgTypeValue())
                .put("msg_meta", new JSONObject().put("msg_id", meta.getMsgId()).put("created_at", meta.getCreatedAt())
                        .put("local_msg_id", meta.getLocalMsgId()).put("is_resend", meta.getIsResend())
                        .put("channel_name", meta.getChannelName()));
        if (operation.hasChannelInfo()) {
            RealTimeVideo.ChannelInfo channel = operation.getChannelInfo();
            json.put("channel_info", new JSONObject().put("from_id", channel.getFromId())
                    .put("to_id", channel.getToId()).put("agora_from_id", channel.getAgoraFromId())
                    .put("agora_to_id", channel.getAgoraToId()).put("session_type", channel.getSessionTypeValue())
                    .put("msg_type", channel.getMsgTypeValue()).put("created_at", channel.getCreatedAt())
                    .put("video_keep_time", channel.getVideoKeepTime()).put("channel_key", channel.getChannelKey())
                    .put("recording_key", channel.getRecordingKey()).put("channel_name", channel.getChannelName())
                    .put("from_user_info", user(channel.getFromUserInfo()))
                    .put("to_user_info", user(channel.getToUserInfo())));
        }
        return json;
    }

    /** A call's user as Json2JavaBean.getUserEntity reads it. */
    private static JSONObject user(User.UserInfo user) throws JSONException {
        return new JSONObject().put("id", user.getUserId()).put("username", user.getUserName())
                .put("nickname", user.getUserNickName()).put("avatar", user.getAvatarUrl()).put("ip", user.getIp());
    }

    /** The last video call operation the user took up from each caller (batch_arg: {"caller id": msg id}). */
    private Object videoChatLastAccessId(Req req) throws Exception {
        JSONObject accessed = store().table("video_chat_access");
        String me = String.valueOf(req.userId());
        if (!accessed.has(me)) {
            accessed.put(me, new JSONObject());
        }
        JSONObject taken = new JSONObject(req.param("batch_arg"));
        for (java.util.Iterator<String> callers = taken.keys(); callers.hasNext(); ) {
            String caller = callers.next();
            accessed.getJSONObject(me).put(caller, Math.max(accessed.getJSONObject(me).optLong(caller),
                    taken.getLong(caller)));
        }
        return ApiServer.ok(accessed.getJSONObject(me));
    }

    /** A delivered message as the app's Json2JavaBean reads it; the body stays the gzip bytes it was sent as. */
    private static JSONObject message(long fromId, Message.MsgMeta meta, Message.MsgData data, User.UserInfo from)
            throws JSONException {
        return new JSONObject().put("from_id", fromId)
                .put("msg_meta", new JSONObject().put("msg_id", meta.getMsgId()).put("created_at", meta.getCreatedAt())
                        .put("local_msg_id", meta.getLocalMsgId()).put("role_on", meta.getRoleOn()))
                .put("msg_data", new JSONObject().put("msg_type", data.getMsgTypeValue())
                        .put("msg_body", java.util.Base64.getEncoder().encodeToString(data.getMsgBody().toByteArray()))
                        .put("text_content", data.getTextContent()))
                .put("from_user_info", new JSONObject().put("user_id", from.getUserId())
                        .put("user_name", from.getUserName()).put("user_nick_name", from.getUserNickName())
                        .put("avatar_url", from.getAvatarUrl()));
    }

    private static JSONObject role(User.RoleInfo role) throws JSONException {
        return new JSONObject().put("role_id", role.getRoleId()).put("name", role.getRoleName())
                .put("avatar", role.getRoleAvatar()).put("description", role.getDescription());
    }

    /** A user's anonymous chat state (table "anonymity"): settings, tag, asked_at, recommended, matched, blacklist. */
    private JSONObject anonymity(long userId) throws JSONException {
        JSONObject table = store().table("anonymity");
        if (!table.has(String.valueOf(userId))) {
            table.put(String.valueOf(userId), new JSONObject().put("default_avatar", 0).put("gender_expected", "n")
                    .put("min_age_expected", 0).put("max_age_expected", 50).put("location", 0)
                    .put("blacklist", new JSONArray()));
        }
        return table.getJSONObject(String.valueOf(userId));
    }

    /**
     * The user's anonymous chat setting under SettingEntity's names (as AnonymityActivity.getSavedSetting and
     * IdentityPrefs keep it): the expected gender and ages, location, the chosen tag (tag_name holds its id, as
     * SettingEntity.saveTag stores it), the anonymous avatar and whether anonymous chat is open.
     */
    private Object anonymityConfig(Req req) throws Exception {
        JSONObject user = req.user();
        JSONObject mine = anonymity(user.getLong("id"));
        JSONObject setting = new JSONObject();
        for (String name : SETTINGS) {
            setting.put(name, mine.get(name));
        }
        return ApiServer.ok(setting.put("open_anonymous", user.optInt("open_anonymous", 1))
                .put("avatar", mine.optString("avatar")).put("tag_name", mine.optString("tag_id"))
                .put("min_age_expected_allowed", 18).put("max_age_expected_allowed", 50));
    }

    /** Saves what AnonymitySettingActivity sends: the setting fields given. */
    private Object anonymitySetting(Req req) throws Exception {
        JSONObject mine = anonymity(req.userId());
        for (String name : SETTINGS) {
            if (req.opt(name) != null) {
                mine.put(name, name.equals("gender_expected") ? req.opt(name) : Integer.parseInt(req.opt(name)));
            }
        }
        return ApiServer.ok(new JSONObject());
    }

    /** The identities the user may take (IdentityEntity: id, name): everyone's and the user's own. */
    private Object tags(Req req) throws Exception {
        long me = req.userId();
        JSONObject tags = store().table("anonymity_tags");
        if (tags.length() == 0) {
            for (String name : TAGS) {
                newTag(0, name);
            }
        }
        JSONArray list = new JSONArray();
        for (long id = 1; tags.has(String.valueOf(id)); id++) {
            JSONObject tag = tags.getJSONObject(String.valueOf(id));
            if (tag.getLong("owner") == 0 || tag.getLong("owner") == me) {
                list.put(new JSONObject().put("id", String.valueOf(id)).put("name", tag.getString("name")));
            }
        }
        return ApiServer.ok(list);
    }

    private JSONObject newTag(long owner, String name) throws JSONException {
        long id = store().nextId("anonymity_tags");
        JSONObject tag = new JSONObject().put("id", id).put("name", name).put("owner", owner);
        store().table("anonymity_tags").put(String.valueOf(id), tag);
        return tag;
    }

    private Object setTag(Req req) throws Exception {
        long me = req.userId();
        JSONObject tag = store().table("anonymity_tags").optJSONObject(req.param("tag_id"));
        if (tag == null || tag.getLong("owner") != 0 && tag.getLong("owner") != me) {
            return identityError("This identity does not exist");
        }
        anonymity(me).put("tag_id", req.param("tag_id"));
        return ApiServer.ok(new JSONObject().put("id", req.param("tag_id")).put("name", tag.getString("name")));
    }

    /** An identity path's error as the identity screen's callbacks (SubmitCallback, SaveCallback) read it: errmsg. */
    private static JSONObject identityError(String errmsg) throws JSONException {
        return new JSONObject().put("errcode", NO_TAG).put("errmsg", errmsg);
    }

    /** An identity of the user's own naming, taken at once. */
    private Object createTag(Req req) throws Exception {
        long me = req.userId();
        String name = req.param("name").trim();
        if (name.isEmpty()) {
            return identityError("The identity name cannot be empty");
        }
        JSONObject tag = newTag(me, name);
        anonymity(me).put("tag_id", String.valueOf(tag.getLong("id")));
        return ApiServer.ok(new JSONObject().put("id", String.valueOf(tag.getLong("id"))).put("name", name));
    }

    /**
     * Users who also ask for an anonymous chat (within the last two minutes; the latest first) and fit the asker's
     * filters (gender, ages), neither blacklisted by the other, not excluded: MatchUser's uid, name (their identity)
     * and avatar. The asker now asks too, so a later asker finds them.
     */
    private Object recommend(Req req) throws Exception {
        long me = req.userId();
        JSONObject mine = anonymity(me).put("asked_at", System.currentTimeMillis()).put("matched", 0);
        java.util.List<String> excluded = java.util.Arrays.asList(req.opt("exclude_ids") == null ? new String[0]
                : req.opt("exclude_ids").split(","));
        String gender = req.opt("gender") == null ? "n" : req.opt("gender");
        long minAge = req.optLong("min_age", 0);
        long maxAge = req.optLong("max_age", 200);
        java.util.List<Long> askers = new java.util.ArrayList<>();
        for (java.util.Iterator<String> ids = store().table("anonymity").keys(); ids.hasNext(); ) {
            long id = Long.parseLong(ids.next());
            JSONObject user = store().user(id);
            if (id == me || user == null || !asking(id) || excluded.contains(String.valueOf(id)) || blocked(me, id)
                    || !gender.equals("n") && !gender.equals(user.optString("gender"))
                    || age(user) >= 0 && (age(user) < minAge || age(user) > maxAge)) {
                continue;
            }
            askers.add(id);
        }
        JSONObject table = store().table("anonymity");
        askers.sort((a, b) -> Long.compare(table.optJSONObject(String.valueOf(b)).optLong("asked_at"),
                table.optJSONObject(String.valueOf(a)).optLong("asked_at")));
        JSONArray list = new JSONArray();
        JSONArray recommended = new JSONArray();
        for (long id : askers.subList(0, Math.min(askers.size(), (int) req.optLong("count", 10)))) {
            recommended.put(id);
            list.put(matchUser(id));
        }
        mine.put("recommended", recommended);
        return ApiServer.ok(list);
    }

    /** Whether the user asked for an anonymous chat in the last two minutes and was not matched since. */
    private boolean asking(long id) throws JSONException {
        return System.currentTimeMillis() - anonymity(id).optLong("asked_at") < ASKING;
    }

    private JSONObject matchUser(long id) throws JSONException {
        JSONObject other = anonymity(id);
        JSONObject tag = store().table("anonymity_tags").optJSONObject(other.optString("tag_id"));
        return new JSONObject().put("uid", id).put("name", tag == null ? "" : tag.getString("name"))
                .put("avatar", other.optString("avatar"));
    }

    /** Years since the user's birthday (yyyy-...), or -1 when it is not known. */
    private static long age(JSONObject user) {
        String birthday = user.optString("birthday");
        return birthday.length() < 4 || !birthday.substring(0, 4).matches("\\d{4}") ? -1
                : java.time.Year.now().getValue() - Integer.parseInt(birthday.substring(0, 4));
    }

    private boolean blocked(long a, long b) throws JSONException {
        return position(anonymity(a).getJSONArray("blacklist"), b) >= 0
                || position(anonymity(b).getJSONArray("blacklist"), a) >= 0;
    }

    private static int position(JSONArray ids, long id) {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optLong(i) == id) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches the asker with the first user recommended to them who still asks and is not blacklisted: both stop
     * asking and are in a chat with each other.
     */
    private Object match(Req req) throws Exception {
        long me = req.userId();
        JSONObject mine = anonymity(me);
        JSONArray recommended = mine.optJSONArray("recommended");
        for (int i = 0; recommended != null && i < recommended.length(); i++) {
            long id = recommended.getLong(i);
            JSONObject other = anonymity(id);
            if (asking(id) && !blocked(me, id)) {
                mine.put("asked_at", 0).put("matched", id);
                other.put("asked_at", 0).put("matched", me);
                return ApiServer.ok(matchUser(id));
            }
        }
        throw new ApiError(NO_MATCH, "No one to chat with right now");
    }

    /** Puts a user on (or takes them off) the asker's anonymous chat blacklist; a chat between them ends. */
    private Object blacklist(Req req, boolean add) throws Exception {
        long me = req.userId();
        long id = Long.parseLong(req.param("uid"));
        JSONArray blacklist = anonymity(me).getJSONArray("blacklist");
        if (add && position(blacklist, id) < 0) {
            blacklist.put(id);
            if (anonymity(me).optLong("matched") == id) {
                anonymity(me).put("matched", 0);
                anonymity(id).put("matched", 0);
            }
        } else if (!add && position(blacklist, id) >= 0) {
            blacklist.remove(position(blacklist, id));
        }
        return ApiServer.ok(new JSONObject().put("blacklist", blacklist));
    }
}
