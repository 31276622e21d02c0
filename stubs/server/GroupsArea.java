// Part of the stand-in for the app's HTTP API server (which can't be had here): its groups, role-play circles and
// scenes paths.
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stands in for the API server's groups, role-play circles and scenes paths (/groups/*, /circles/*, the scene
 * messages and lists), written from the app's callers (GroupManager, CircleManager and their listeners).
 * Tables: "groups" and "circles" keyed by id, each with a "members" array of user ids (the IM server fans their
 * messages out to these); "circle_requests" keeps the join requests a circle's owner answers. A group's members hear
 * through the IM server of its making (notice 2001), of those invited (2002) and of those removed (2005).
 */
final class GroupsArea implements Area {

    /** The most members a group takes; the app reads it from /groups/get_config.json. */
    static final int MAX_GROUP_USERS = 100;
    static final int NOT_MEMBER = 20301;
    static final int NOT_OWNER = 20302;
    static final int NO_SUCH_GROUP = 20303;
    static final int TOO_FEW = 20304;
    static final int TOO_MANY = 20305;
    static final int EMPTY_NAME = 20306;
    static final int NO_ROLE = 20307;
    static final int SENSITIVE = 20308;
    static final int ALREADY_MEMBER = 20309;
    static final int NO_REQUEST = 20310;
    /** Circles a user may own, and roles a circle may invite (the app reads both from /circles/get_config.json). */
    static final int MAX_OWN_CIRCLES = 3;
    static final int MAX_INVITE_ROLES = 10;
    /** Circles the explore page recommends at most. */
    static final int RECOMMENDED = 20;
    /** Words a circle's name, description and rule may not hold. */
    static final String[] SENSITIVE_WORDS = {"gambling", "drugs", "porn"};

    private Store store;
    private ApiServer server;

    @Override
    public void register(ApiServer server) {
        store = server.store();
        this.server = server;
        server.route("/groups/create.json", this::createGroup);
        server.route("/groups/get_list.json", this::groupList);
        server.route("/groups/get_info_and_users.json", this::groupInfo);
        server.route("/groups/get_config.json", req -> ApiServer.ok(new JSONObject().put("max_users_count", MAX_GROUP_USERS)));
        server.route("/groups/update.json", this::updateGroup);
        server.route("/groups/invite_users.json", this::inviteUsers);
        server.route("/groups/del_user.json", this::deleteUsers);
        server.route("/groups/leave.json", this::leaveGroup);
        server.route("/report_spam/groups.json", this::reportGroup);
        server.route("/circles/get_config.json", req -> ApiServer.ok(new JSONObject().put("max_invite_role_count", MAX_INVITE_ROLES)
                .put("enable_create", MAX_OWN_CIRCLES).put("passway_url", "")));
        server.route("/circles/chk_sensitive.json", req -> ApiServer.ok(new JSONObject().put("name", sensitive(req.opt("name")))
                .put("description", sensitive(req.opt("description"))).put("rule", sensitive(req.opt("rule")))));
        server.route("/circles/create.json", this::createCircle);
        server.route("/circles/get_list.json", this::circleList);
        server.route("/circles/get_info_and_users.json", this::circleInfo);
        server.route("/circles/update.json", this::updateCircle);
        server.route("/circles/update_mute_notify.json", this::muteCircle);
        server.route("/circles/request_join.json", this::requestJoin);
        server.route("/circles/accept_join_request.json", req -> answerJoin(req, true));
        server.route("/circles/reject_join.json", req -> answerJoin(req, false));
        server.route("/circles/del_users.json", this::deleteCircleUsers);
        server.route("/circles/leave.json", this::leaveCircle);
        server.route("/cosplay_recommend/circle_list.json", this::recommendCircles);
        server.route("/cosplay_scene/all_list.json", this::scenes);
        server.route("/messages/send_circle_scene_msg.json", this::circleSceneMessage);
        server.route("/messages/send_cosplay_scene_msg.json", this::cosplaySceneMessage);
    }

    // ---------------------------------------------------------------- groups

    /** The creator and those of the named users who are the creator's friends; the others come back as no_friend_uids. */
    private Object createGroup(Req req) throws Exception {
        long me = req.userId();
        JSONArray members = new JSONArray().put(me);
        List<Long> notFriends = new ArrayList<>();
        for (long uid : ids(req.param("uids"))) {
            if (uid == me || contains(members, uid)) {
                continue;
            }
            if (friends(me, uid)) {
                members.put(uid);
            } else {
                notFriends.add(uid);
            }
        }
        if (members.length() < 3) {
            throw new ApiError(TOO_FEW, "A group needs at least two friends besides you");
        }
        if (members.length() > MAX_GROUP_USERS) {
            throw new ApiError(TOO_MANY, "A group takes at most " + MAX_GROUP_USERS + " members");
        }
        long id = store.nextId("group");
        String name = req.opt("name");
        JSONObject group = new JSONObject().put("id", id).put("owner_uid", me).put("members", members)
                .put("name", name == null ? "" : name).put("auto_name", name == null || name.isEmpty() ? 1 : 2)
                .put("lucky_color", 0).put("flag_group", 1).put("flag_users", 1)
                .put("created_at", System.currentTimeMillis() / 1000);
        store.table("groups").put(String.valueOf(id), group);
        notice(group, me, 2001, members, "{" + me + "} made the group with " + names(members, me), members);
        return ApiServer.ok(new JSONObject().put("group", groupJson(group, me))
                .put("member_uids", join(members)).put("no_friend_uids", join(new JSONArray(notFriends))));
    }

    private Object groupList(Req req) throws Exception {
        long me = req.userId();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject group : values(store.table("groups"))) {
            if (contains(group.getJSONArray("members"), me)) {
                mine.add(groupJson(group, me));
            }
        }
        return page(req, mine, "group_list", new JSONObject());
    }

    /** The group and a page of its members, for its members only. */
    private Object groupInfo(Req req) throws Exception {
        long me = req.userId();
        JSONObject group = memberOf(group(req), me);
        List<JSONObject> users = new ArrayList<>();
        JSONArray members = group.getJSONArray("members");
        JSONObject aliases = group.optJSONObject("aliases");
        for (int i = 0; i < members.length(); i++) {
            JSONObject user = userJson(members.getLong(i));
            user.put("alias_name", aliases == null ? "" : aliases.optString(String.valueOf(members.getLong(i))));
            users.add(user);
        }
        return page(req, users, "users", new JSONObject().put("group", groupJson(group, me)));
    }

    /**
     * A member changes the group's name, description, notice or lucky colour for all, and for themselves its
     * notification mode (mute_notify) and their name in the group (alias_name).
     */
    private Object updateGroup(Req req) throws Exception {
        long me = req.userId();
        JSONObject group = memberOf(group(req), me);
        String name = req.opt("name");
        if (name != null) {
            if (name.trim().isEmpty()) {
                throw new ApiError(EMPTY_NAME, "The group name can't be empty");
            }
            group.put("name", name.trim()).put("auto_name", 2);
        }
        for (String key : new String[] {"description", "notice"}) {
            if (req.opt(key) != null) {
                group.put(key, req.opt(key));
            }
        }
        if (req.opt("lucky_color") != null) {
            group.put("lucky_color", Integer.parseInt(req.opt("lucky_color")));
        }
        if (req.opt("mute_notify") != null) {
            personal(group, "mute").put(String.valueOf(me), Integer.parseInt(req.opt("mute_notify")));
        }
        if (req.opt("alias_name") != null) {
            personal(group, "aliases").put(String.valueOf(me), req.opt("alias_name"));
            group.put("flag_users", group.getLong("flag_users") + 1);
        }
        group.put("flag_group", group.getLong("flag_group") + 1);
        return ApiServer.ok(new JSONObject());
    }

    /** A member adds their friends; users already in the group come back as exist_uids, non-friends as no_friend_uids. */
    private Object inviteUsers(Req req) throws Exception {
        long me = req.userId();
        JSONObject group = memberOf(group(req), me);
        JSONArray members = group.getJSONArray("members");
        JSONArray exist = new JSONArray();
        JSONArray notFriends = new JSONArray();
        JSONArray added = new JSONArray();
        for (long uid : ids(req.param("uids"))) {
            if (contains(members, uid)) {
                exist.put(uid);
            } else if (!friends(me, uid)) {
                notFriends.put(uid);
            } else {
                added.put(uid);
            }
        }
        if (members.length() + added.length() > MAX_GROUP_USERS) {
            throw new ApiError(TOO_MANY, "A group takes at most " + MAX_GROUP_USERS + " members");
        }
        if (added.length() == 0 && notFriends.length() > 0) {
            throw new ApiError(NOT_MEMBER, "Only friends can be invited");
        }
        for (int i = 0; i < added.length(); i++) {
            members.put(added.getLong(i));
        }
        if (added.length() > 0) {
            notice(group, me, 2002, added, "{" + me + "} invited " + names(added, me), members);
        }
        group.put("flag_users", group.getLong("flag_users") + 1);
        return ApiServer.ok(new JSONObject().put("exist_uids", join(exist)).put("no_friend_uids", join(notFriends)));
    }

    /** The owner removes members (not themselves). */
    private Object deleteUsers(Req req) throws Exception {
        long me = req.userId();
        JSONObject group = memberOf(group(req), me);
        if (group.getLong("owner_uid") != me) {
            throw new ApiError(NOT_OWNER, "Only the group's owner can remove members");
        }
        JSONArray members = group.getJSONArray("members");
        JSONArray removed = new JSONArray();
        JSONArray told = new JSONArray(members.toString());
        for (long uid : ids(req.param("uids"))) {
            if (uid != me && contains(members, uid)) {
                remove(members, uid);
                removed.put(uid);
            }
        }
        if (removed.length() > 0) {
            notice(group, me, 2005, removed, "{" + me + "} removed " + names(removed, me), told);
        }
        group.put("flag_users", group.getLong("flag_users") + 1);
        return ApiServer.ok(new JSONObject());
    }

    /** A member leaves; an owner who leaves hands the group to the member who joined next; the last one ends it. */
    private Object leaveGroup(Req req) throws Exception {
        long me = req.userId();
        JSONObject group = memberOf(group(req), me);
        JSONArray members = group.getJSONArray("members");
        remove(members, me);
        if (members.length() == 0) {
            store.table("groups").remove(group.getString("id"));
        } else if (group.getLong("owner_uid") == me) {
            group.put("owner_uid", members.getLong(0));
        }
        group.put("flag_users", group.getLong("flag_users") + 1);
        return ApiServer.ok(new JSONObject());
    }

    /**
     * A group notice through the IM server to each of the users told but the one who caused it: a NOTIFICATION_GROUP
     * message whose body holds the code and content GroupMessageManager reads (the group's name and lucky colour,
     * the users it names and the one who caused it as uids, and for a removal delete_uids; text names them as {id}).
     */
    private void notice(JSONObject group, long from, int code, JSONArray named, String text, JSONArray told)
            throws Exception {
        JSONArray uids = new JSONArray();
        for (int i = 0; i < named.length(); i++) {
            uids.put(new JSONObject().put("id", named.getLong(i)).put("nickname", userJson(named.getLong(i)).optString("nickname")));
        }
        if (!contains(named, from)) {
            uids.put(new JSONObject().put("id", from).put("nickname", userJson(from).optString("nickname")));
        }
        JSONObject content = new JSONObject().put("name", groupJson(group, from).getString("name"))
                .put("lucky_color", group.getInt("lucky_color")).put("uids", uids).put("text", text);
        if (code == 2005) {
            content.put("delete_uids", named);
        }
        long msgId = store.nextId("im_messages");
        com.prirara.msg.protobuf.Message.GroupMsgInfo message = com.prirara.msg.protobuf.Message.GroupMsgInfo.newBuilder()
                .setFromId(from).setGroupId(group.getLong("id"))
                .setMsgData(com.prirara.msg.protobuf.Message.MsgData.newBuilder().setMsgTypeValue(11)
                        .setMsgBody(ImServer.gzipped(new JSONObject().put("body", new JSONObject().put("code", code)
                                .put("content", content.toString())).put("ext", new JSONObject()))))
                .setMsgMeta(com.prirara.msg.protobuf.Message.MsgMeta.newBuilder().setMsgId(msgId)
                        .setCreatedAt(System.currentTimeMillis()))
                .build();
        for (int i = 0; i < told.length(); i++) {
            if (told.getLong(i) != from) {
                server.im().deliver(told.getLong(i), 3, 522, msgId, message);
            }
        }
    }

    /** The users but one, as a notice's text names them: {id}、{id} */
    private static String names(JSONArray ids, long but) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getLong(i) != but) {
                text.append(text.length() == 0 ? "" : "、").append("{").append(ids.getLong(i)).append("}");
            }
        }
        return text.toString();
    }

    /** A member's report of a group, kept with the other reports (list "reports") for the people who read them. */
    private Object reportGroup(Req req) throws Exception {
        JSONObject group = memberOf(group(req), req.userId());
        JSONObject entry = new JSONObject().put("id", store.nextId("reports")).put("by", req.userId())
                .put("path", req.path()).put("group_id", group.getLong("id")).put("reason_type", req.param("reason_type"))
                .put("reason", req.opt("reason")).put("created_at", System.currentTimeMillis() / 1000);
        store.list("reports").put(entry);
        return ApiServer.ok(entry);
    }

    private JSONObject group(Req req) throws Exception {
        JSONObject group = store.table("groups").optJSONObject(req.param("group_id"));
        if (group == null) {
            throw new ApiError(NO_SUCH_GROUP, "This group no longer exists");
        }
        return group;
    }

    /** The group as its listeners read it for the user asking; an auto-named group is named after its first members. */
    private JSONObject groupJson(JSONObject group, long me) throws Exception {
        JSONArray members = group.getJSONArray("members");
        JSONArray top = new JSONArray();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < members.length() && i < 5; i++) {
            JSONObject user = userJson(members.getLong(i));
            top.put(new JSONObject().put("uid", user.get("id")).put("nickname", user.optString("nickname")));
            names.append(i == 0 ? "" : "、").append(user.optString("nickname"));
        }
        JSONObject mute = group.optJSONObject("mute");
        int autoName = group.getInt("auto_name");
        return new JSONObject().put("id", group.getLong("id")).put("owner_uid", group.getLong("owner_uid"))
                .put("name", autoName == 1 ? names.toString() : group.getString("name")).put("auto_name", autoName)
                .put("top_member", top).put("users_count", members.length())
                .put("lucky_color", group.getInt("lucky_color"))
                .put("description", group.optString("description")).put("notice", group.optString("notice"))
                .put("mute_notify", mute == null ? 0 : mute.optInt(String.valueOf(me)))
                .put("flag_group", group.getLong("flag_group")).put("flag_users", group.getLong("flag_users"))
                .put("status", 1);
    }

    // ---------------------------------------------------------------- role-play circles

    /** A user with a role opens a circle under it, inviting the roles named; a user owns a few circles at most. */
    private Object createCircle(Req req) throws Exception {
        long me = req.userId();
        JSONObject role = role(me);
        if (role.optInt("role_id") <= 0) {
            throw new ApiError(NO_ROLE, "Choose a role first");
        }
        int owned = 0;
        for (JSONObject circle : values(store.table("circles"))) {
            owned += circle.getLong("owner_uid") == me ? 1 : 0;
        }
        if (owned >= MAX_OWN_CIRCLES) {
            throw new ApiError(TOO_MANY, "You can own at most " + MAX_OWN_CIRCLES + " circles");
        }
        String name = req.param("name");
        if (sensitive(name) || sensitive(req.opt("description")) || sensitive(req.opt("rule"))) {
            throw new ApiError(SENSITIVE, "The text holds a word that isn't allowed");
        }
        long id = store.nextId("circle");
        JSONArray invited = new JSONArray();
        for (long roleId : ids(req.opt("role_ids") == null ? "" : req.opt("role_ids"))) {
            invited.put(roleId);
        }
        JSONObject circle = new JSONObject().put("id", id).put("owner_uid", me).put("members", new JSONArray().put(me))
                .put("roles", new JSONObject().put(String.valueOf(me), role)).put("invite_roles", invited)
                .put("name", name).put("description", req.opt("description")).put("rule", req.opt("rule"))
                .put("cover", req.opt("cover_url")).put("flag_circle", 1).put("flag_users", 1);
        store.table("circles").put(String.valueOf(id), circle);
        changed(circle);
        return ApiServer.ok(new JSONObject().put("id", id));
    }

    /** The user's circles; version_flag changes whenever one of them (or the list) does. */
    private Object circleList(Req req) throws Exception {
        long me = req.userId();
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject circle : values(store.table("circles"))) {
            if (contains(circle.getJSONArray("members"), me)) {
                mine.add(circleJson(circle, me));
            }
        }
        long version = store.table("circle_versions").optLong(String.valueOf(me), 0);
        return page(req, mine, "circle_list", new JSONObject().put("version_flag", version));
    }

    /** A circle, the roles it invites and a page of its members with their roles; anyone may look. */
    private Object circleInfo(Req req) throws Exception {
        long me = req.userId();
        JSONObject circle = circle(req);
        JSONArray members = circle.getJSONArray("members");
        List<JSONObject> users = new ArrayList<>();
        for (int i = 0; i < members.length(); i++) {
            long uid = members.getLong(i);
            users.add(userJson(uid).put("role_info", circle.getJSONObject("roles").getJSONObject(String.valueOf(uid))));
        }
        return page(req, users, "users", new JSONObject().put("circle", circleJson(circle, me))
                .put("invite_role_list", invitedRoles(circle)));
    }

    /** The owner changes the circle's name, description, rule and cover. */
    private Object updateCircle(Req req) throws Exception {
        long me = req.userId();
        JSONObject circle = ownerOf(circle(req), me);
        for (String key : new String[] {"name", "description", "rule"}) {
            if (sensitive(req.opt(key))) {
                throw new ApiError(SENSITIVE, "The text holds a word that isn't allowed");
            }
        }
        for (String key : new String[] {"name", "description", "rule", "cover_url"}) {
            if (req.opt(key) != null) {
                circle.put(key.equals("cover_url") ? "cover" : key, req.opt(key));
            }
        }
        circle.put("flag_circle", circle.getLong("flag_circle") + 1);
        changed(circle);
        return ApiServer.ok(new JSONObject());
    }

    private Object muteCircle(Req req) throws Exception {
        long me = req.userId();
        JSONObject circle = memberOf(circle(req), me);
        personal(circle, "mute").put(String.valueOf(me), Integer.parseInt(req.param("mute_notify")));
        store.table("circle_versions").put(String.valueOf(me), store.nextId("circle_version"));
        return ApiServer.ok(new JSONObject());
    }

    /** A user with a role asks to join; the request waits for the owner, who hears of it in the circle notifications. */
    private Object requestJoin(Req req) throws Exception {
        long me = req.userId();
        JSONObject circle = circle(req);
        if (contains(circle.getJSONArray("members"), me)) {
            throw new ApiError(ALREADY_MEMBER, "You are already in this circle");
        }
        JSONObject role = role(me);
        if (role.optInt("role_id") <= 0) {
            throw new ApiError(NO_ROLE, "Choose a role first");
        }
        JSONObject request = new JSONObject().put("circle_id", circle.getLong("id")).put("uid", me)
                .put("role", role).put("reason", req.opt("reason")).put("status", "waiting");
        store.table("circle_requests").put(circle.getLong("id") + ":" + me, request);
        circleNotice(circle, me, circle.getLong("owner_uid"), 5001, req.opt("reason"));
        return ApiServer.ok(new JSONObject());
    }

    /** The owner answers a waiting request: accepted, the user joins under the role they asked with. */
    private Object answerJoin(Req req, boolean accept) throws Exception {
        long me = req.userId();
        JSONObject circle = ownerOf(circle(req), me);
        long uid = Long.parseLong(req.param("uid"));
        JSONObject request = store.table("circle_requests").optJSONObject(circle.getLong("id") + ":" + uid);
        if (request == null || !request.getString("status").equals("waiting")) {
            throw new ApiError(NO_REQUEST, "This request has already been handled");
        }
        request.put("status", accept ? "accepted" : "rejected").put("answer", req.opt("reason"));
        if (accept) {
            circle.getJSONArray("members").put(uid);
            circle.getJSONObject("roles").put(String.valueOf(uid), request.getJSONObject("role"));
            circle.put("flag_users", circle.getLong("flag_users") + 1);
            changed(circle);
        } else {
            circleNotice(circle, me, uid, 5002, req.opt("reason"));
        }
        return ApiServer.ok(new JSONObject());
    }

    /**
     * A circle notification through the IM server (NOTIFICATION_CIRCLE, 9/530), as RpCircleNotificationAdapter reads
     * it: from a user with their role, code 5001 (a join request, to the owner) or 5002 (a refusal, to the one who
     * asked), content the circle's name and the request's or refusal's text.
     */
    private void circleNotice(JSONObject circle, long from, long to, int code, String text) throws Exception {
        String content = new JSONObject().put("circle_name", circle.getString("name")).put("text", text).toString();
        long msgId = store.nextId("im_messages");
        server.im().deliver(to, 9, 530, msgId, com.prirara.msg.protobuf.Message.CircleMsgInfo.newBuilder()
                .setFromId(from).setCircleId(circle.getLong("id")).setFromUserInfo(server.im().userInfo(from))
                .setFromUserRole(server.im().roleInfo(from))
                .setMsgData(com.prirara.msg.protobuf.Message.MsgData.newBuilder().setMsgTypeValue(12)
                        .setMsgBody(ImServer.gzipped(new JSONObject().put("body", new JSONObject().put("code", code)
                                .put("content", content)).put("ext", new JSONObject()))))
                .setMsgMeta(com.prirara.msg.protobuf.Message.MsgMeta.newBuilder().setMsgId(msgId)
                        .setCreatedAt(System.currentTimeMillis()))
                .build());
    }

    /** The owner removes members (ids "1,2,"). */
    private Object deleteCircleUsers(Req req) throws Exception {
        long me = req.userId();
        JSONObject circle = ownerOf(circle(req), me);
        changed(circle);
        for (long uid : ids(req.param("ids"))) {
            if (uid != me) {
                remove(circle.getJSONArray("members"), uid);
                circle.getJSONObject("roles").remove(String.valueOf(uid));
            }
        }
        circle.put("flag_users", circle.getLong("flag_users") + 1);
        return ApiServer.ok(new JSONObject());
    }

    /** A member leaves; an owner who leaves hands the circle to the member who joined next; the last one ends it. */
    private Object leaveCircle(Req req) throws Exception {
        long me = req.userId();
        JSONObject circle = memberOf(circle(req), me);
        changed(circle);
        JSONArray members = circle.getJSONArray("members");
        remove(members, me);
        circle.getJSONObject("roles").remove(String.valueOf(me));
        if (members.length() == 0) {
            store.table("circles").remove(circle.getString("id"));
        } else if (circle.getLong("owner_uid") == me) {
            circle.put("owner_uid", members.getLong(0));
        }
        circle.put("flag_users", circle.getLong("flag_users") + 1);
        return ApiServer.ok(new JSONObject());
    }

    private JSONObject circle(Req req) throws Exception {
        JSONObject circle = store.table("circles").optJSONObject(req.param("circle_id"));
        if (circle == null) {
            throw new ApiError(NO_SUCH_GROUP, "This circle no longer exists");
        }
        return circle;
    }

    /** The circle as the app's parsers read it: its members' role avatars stand for it. */
    private JSONObject circleJson(JSONObject circle, long me) throws Exception {
        JSONArray members = circle.getJSONArray("members");
        JSONArray avatars = new JSONArray();
        for (int i = 0; i < members.length() && i < 9; i++) {
            avatars.put(circle.getJSONObject("roles").getJSONObject(String.valueOf(members.getLong(i))).optString("avatar"));
        }
        JSONObject mute = circle.optJSONObject("mute");
        JSONObject ownerRole = circle.getJSONObject("roles").getJSONObject(String.valueOf(circle.getLong("owner_uid")));
        return new JSONObject().put("id", circle.getLong("id")).put("owner_uid", circle.getLong("owner_uid"))
                .put("name", circle.getString("name")).put("users_count", members.length()).put("avatar", avatars)
                .put("mute_notify", mute == null || !mute.has(String.valueOf(me)) ? 2 : mute.getInt(String.valueOf(me)))
                .put("status", 1).put("flag_circle", circle.getLong("flag_circle"))
                .put("flag_users", circle.getLong("flag_users")).put("role_id", ownerRole.optInt("role_id"))
                .put("role_uid", circle.getLong("owner_uid")).put("cover", circle.optString("cover"))
                .put("description", circle.optString("description")).put("rule", circle.optString("rule"));
    }

    /** The roles a circle invites, each marked is_invited once a member plays it. */
    private JSONArray invitedRoles(JSONObject circle) throws Exception {
        JSONArray invited = circle.getJSONArray("invite_roles");
        JSONArray roles = new JSONArray();
        for (int i = 0; i < invited.length(); i++) {
            long roleId = invited.getLong(i);
            JSONObject role = store.table("roles").optJSONObject(String.valueOf(roleId));
            role = role == null ? new JSONObject() : role;
            boolean taken = false;
            JSONObject memberRoles = circle.getJSONObject("roles");
            for (java.util.Iterator<String> keys = memberRoles.keys(); keys.hasNext(); ) {
                taken |= memberRoles.getJSONObject(keys.next()).optLong("role_id") == roleId;
            }
            roles.put(new JSONObject().put("id", roleId).put("name", role.optString("name"))
                    .put("birthday", role.optString("birthday")).put("age", role.optInt("age"))
                    .put("avatar", role.optString("avatar")).put("is_invited", taken ? 1 : 0));
        }
        return roles;
    }

    /** Circles the user is not in that still invite roles nobody plays, newest first, each with its invited roles. */
    private Object recommendCircles(Req req) throws Exception {
        long me = req.userId();
        JSONArray found = new JSONArray();
        List<JSONObject> circles = values(store.table("circles"));
        for (int i = circles.size() - 1; i >= 0 && found.length() < RECOMMENDED; i--) {
            JSONObject circle = circles.get(i);
            JSONArray roles = invitedRoles(circle);
            boolean open = false;
            for (int r = 0; r < roles.length(); r++) {
                open |= roles.getJSONObject(r).getInt("is_invited") == 0;
            }
            if (open && !contains(circle.getJSONArray("members"), me)) {
                found.put(new JSONObject().put("circle", circleJson(circle, me)).put("invite_role_list", roles));
            }
        }
        return ApiServer.ok(found);
    }

    /** The scenes kept in the store's "scenes" list; the version is their count, so the app refetches when one is added. */
    private Object scenes(Req req) throws Exception {
        req.userId();
        JSONArray scenes = store.list("scenes");
        return ApiServer.ok(new JSONObject().put("scene_version", scenes.length()).put("all_list", scenes));
    }

    /** A member sets the scene of a circle: kept with the circle's messages (the IM server hands them to its members). */
    private Object circleSceneMessage(Req req) throws Exception {
        long me = req.userId();
        JSONObject circle = memberOf(circle(req), me);
        return sceneMessage(me, new JSONObject().put("circle_id", circle.getLong("id")), req.param("text"));
    }

    /** A user sets the scene of a role-play chat with another user's role. */
    private Object cosplaySceneMessage(Req req) throws Exception {
        long me = req.userId();
        long to = Long.parseLong(req.param("to_uid"));
        if (store.user(to) == null) {
            throw new ApiError(NO_SUCH_GROUP, "This user no longer exists");
        }
        return sceneMessage(me, new JSONObject().put("to_uid", to).put("to_role_id", req.param("to_role_id"))
                .put("session_token", req.opt("session_token")), req.param("text"));
    }

    private JSONObject sceneMessage(long me, JSONObject message, String text) throws Exception {
        if (text.trim().isEmpty()) {
            throw new ApiError(EMPTY_NAME, "The scene can't be empty");
        }
        if (sensitive(text)) {
            throw new ApiError(SENSITIVE, "The text holds a word that isn't allowed");
        }
        message.put("id", store.nextId("scene_message")).put("from_uid", me).put("text", text)
                .put("created_at", System.currentTimeMillis() / 1000);
        store.list("scene_messages").put(message);
        return ApiServer.ok(new JSONObject().put("id", message.getLong("id")));
    }

    /** A change to a circle changes the circle list of each of its members. */
    private void changed(JSONObject circle) throws Exception {
        JSONArray members = circle.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            store.table("circle_versions").put(String.valueOf(members.getLong(i)), store.nextId("circle_version"));
        }
    }

    /** The role a user plays now, as the account keeps it (role_info). */
    private JSONObject role(long uid) throws Exception {
        JSONObject user = store.user(uid);
        JSONObject role = user == null ? null : user.optJSONObject("role_info");
        return role == null ? new JSONObject() : new JSONObject(role.toString());
    }

    static boolean sensitive(String text) {
        if (text != null) {
            for (String word : SENSITIVE_WORDS) {
                if (text.toLowerCase().contains(word)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JSONObject ownerOf(JSONObject keyed, long me) throws Exception {
        if (keyed.getLong("owner_uid") != me) {
            throw new ApiError(NOT_OWNER, "Only the owner can do this");
        }
        return keyed;
    }

    // ---------------------------------------------------------------- shared

    /** A user as the member lists read one. */
    private JSONObject userJson(long id) throws Exception {
        JSONObject user = store.user(id);
        if (user == null) {
            user = new JSONObject();
        }
        return new JSONObject().put("id", id).put("username", user.optString("username"))
                .put("nickname", user.optString("nickname")).put("avatar", user.optString("avatar"))
                .put("gender", user.optString("gender", "m")).put("lucky_color", user.optInt("lucky_color"))
                .put("birthday", user.optString("birthday"));
    }

    /** Whether the contacts area keeps the two users as friends. */
    private boolean friends(long a, long b) {
        JSONObject of = store.table("friends").optJSONObject(String.valueOf(a));
        return of != null && of.has(String.valueOf(b));
    }

    private static JSONObject memberOf(JSONObject keyed, long me) throws Exception {
        if (!contains(keyed.getJSONArray("members"), me)) {
            throw new ApiError(NOT_MEMBER, "You are not a member");
        }
        return keyed;
    }

    private static JSONObject personal(JSONObject keyed, String name) throws Exception {
        if (!keyed.has(name)) {
            keyed.put(name, new JSONObject());
        }
        return keyed.getJSONObject(name);
    }

    /** One page of a list ("page" from 1, "count"), with has_next_page (1 or 2), in the data object given. */
    private static JSONObject page(Req req, List<JSONObject> all, String key, JSONObject data) throws Exception {
        int count = (int) Math.max(1, req.optLong("count", 50));
        int from = (int) (Math.max(1, req.optLong("page", 1)) - 1) * count;
        JSONArray page = new JSONArray();
        for (int i = from; i < all.size() && i < from + count; i++) {
            page.put(all.get(i));
        }
        return ApiServer.ok(data.put(key, page).put("has_next_page", from + count < all.size() ? 1 : 2));
    }

    static List<JSONObject> values(JSONObject table) {
        List<JSONObject> values = new ArrayList<>();
        for (java.util.Iterator<String> keys = table.keys(); keys.hasNext(); ) {
            values.add(table.optJSONObject(keys.next()));
        }
        values.sort((a, b) -> Long.compare(a.optLong("id"), b.optLong("id")));
        return values;
    }

    /** Ids as the app sends them: "1,2,3," */
    static List<Long> ids(String text) {
        List<Long> ids = new ArrayList<>();
        for (String id : text.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(Long.parseLong(id.trim()));
            }
        }
        return ids;
    }

    static String join(JSONArray ids) throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ids.length(); i++) {
            text.append(i == 0 ? "" : ",").append(ids.getLong(i));
        }
        return text.toString();
    }

    static boolean contains(JSONArray ids, long id) {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optLong(i) == id) {
                return true;
            }
        }
        return false;
    }

    static void remove(JSONArray ids, long id) {
        for (int i = ids.length() - 1; i >= 0; i--) {
            if (ids.optLong(i) == id) {
                ids.remove(i);
            }
        }
    }
}
