package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.Relation;
import com.prirara.msg.protobuf.User;

/**
 * Stands in for the API server's friends, contacts, couples, shake and nearby paths, written from the app's
 * callers (FriendManager, IMMessageManager, NearbyApi, UserManager and their listeners). A relation is kept for
 * both users: a request is stored under the invited user and seen in that user's new friends, an accept makes both
 * friends, a delete removes both sides. Tables: "friends" (uid -> friend uid -> remark and mute state),
 * "invites" (invited uid -> inviting uid -> reason, source, state), "friendship_versions" (uid -> a counter
 * raised on each change of that user's list), "shakes" (shaken uid -> shaking uid -> role), "locations" and
 * "wheels" (who met whom in the nearby random walk). A role-pair (CP) invitation reaches both chats as an INVITE
 * message, and its answer reaches the inviter as a system notice (1302 accepted, 1303 declined). The frame holds the
 * store's lock while a handler runs.
 */
final class ContactsArea implements Area {

    /** The invitation states: invited, read, accepted, rejected. */
    static final int INVITED = 0;
    static final int INVITED_READ = 1;
    static final int ACCEPTED = 2;
    static final int REJECTED = 3;

    private Store store;
    private ApiServer server;

    @Override
    public void register(ApiServer server) {
        store = server.store();
        this.server = server;
        server.route("/search/uniq_user.json", this::searchUser);
        server.route("/friends/show_list.json", this::showList);
        server.route("/friends/invite.json", this::invite);
        server.route("/friends/accept.json", this::accept);
        server.route("/friends/delete.json", this::delete);
        server.route("/friends/set_remark.json", this::setRemark);
        server.route("/friends/set_mute_status.json", this::setMuteStatus);
        server.route("/friends/mark_invite_readed.json", this::markInviteRead);
        server.route("/friends/invite_cosplay.json", this::inviteCosplay);
        server.route("/friends/accept_cosplay.json", this::acceptCosplay);
        server.route("/friends/reject_cosplay.json", this::rejectCosplay);
        server.route("/users/get_contacts.json", this::getContacts);
        server.route("/shake/user.json", this::shakeUser);
        server.route("/shake/response.json", this::shakeResponse);
        server.route("/nearby/list.json", this::nearbyList);
        server.route("/nearby/wheel_list.json", this::wheelList);
    }

    // ---- users

    /** A stored user by user name, phone or id (the search box takes any of them); null when none. */
    JSONObject findUser(String key) {
        JSONObject users = store.table("users");
        for (Iterator<String> ids = users.keys(); ids.hasNext(); ) {
            JSONObject user = users.optJSONObject(ids.next());
            if (user != null && (key.equals(user.optString("username")) || key.equals(user.optString("phone"))
                    || key.equals(String.valueOf(user.optLong("id"))))) {
                return user;
            }
        }
        return null;
    }

    JSONObject userById(long id) throws ApiError {
        JSONObject user = store.user(id);
        if (user == null) {
            throw new ApiError(20003, "user not found");
        }
        return user;
    }

    JSONObject userByName(String username) throws ApiError {
        JSONObject user = findUser(username);
        if (user == null || !username.equals(user.optString("username"))) {
            throw new ApiError(20003, "user not found");
        }
        return user;
    }

    /** A user as the app's Json2JavaBean.getUserEntity and the search callback read one. */
    static JSONObject profile(JSONObject user) throws JSONException {
        JSONObject out = new JSONObject();
        out.put("id", user.optLong("id"));
        for (String name : new String[]{"username", "nickname", "avatar", "gender", "description", "phone", "birthday"}) {
            out.put(name, user.optString(name, ""));
        }
        out.put("lucky_color", user.optInt("lucky_color"));
        out.put("flag", user.optInt("flag"));
        out.put("level", user.optInt("level", 1));
        out.put("liked", user.optInt("liked"));
        if (user.optJSONObject("role_info") != null) {
            out.put("role_info", user.getJSONObject("role_info"));
        }
        return out;
    }

    // ---- relation state

    JSONObject friendsOf(long uid) throws JSONException {
        JSONObject friends = store.table("friends");
        if (!friends.has(String.valueOf(uid))) {
            friends.put(String.valueOf(uid), new JSONObject());
        }
        return friends.getJSONObject(String.valueOf(uid));
    }

    JSONObject invitesTo(long uid) throws JSONException {
        JSONObject invites = store.table("invites");
        if (!invites.has(String.valueOf(uid))) {
            invites.put(String.valueOf(uid), new JSONObject());
        }
        return invites.getJSONObject(String.valueOf(uid));
    }

    boolean areFriends(long uid, long other) throws JSONException {
        return friendsOf(uid).has(String.valueOf(other));
    }

    /** A changed list: its version moves on, so the app's next show_list stores it. */
    void touch(long uid) throws JSONException {
        JSONObject versions = store.table("friendship_versions");
        versions.put(String.valueOf(uid), versions.optLong(String.valueOf(uid)) + 1);
    }

    /** Both become friends; the invitations between them are accepted. */
    void befriend(long uid, long other) throws JSONException {
        friendsOf(uid).put(String.valueOf(other), new JSONObject().put("since", System.currentTimeMillis()));
        friendsOf(other).put(String.valueOf(uid), new JSONObject().put("since", System.currentTimeMillis()));
        for (long[] pair : new long[][]{{uid, other}, {other, uid}}) {
            JSONObject invite = invitesTo(pair[0]).optJSONObject(String.valueOf(pair[1]));
            if (invite != null) {
                invite.put("status", ACCEPTED);
            }
        }
        touch(uid);
        touch(other);
    }

    /** Both sides lose the friend and the invitations between them. */
    void unfriend(long uid, long other) throws JSONException {
        friendsOf(uid).remove(String.valueOf(other));
        friendsOf(other).remove(String.valueOf(uid));
        invitesTo(uid).remove(String.valueOf(other));
        invitesTo(other).remove(String.valueOf(uid));
        touch(uid);
        touch(other);
    }

    /**
     * A request from uid to other: friends already, or other had asked uid (both become friends), answer true;
     * otherwise the request is kept (a repeat refreshes it) under other and false is answered.
     */
    boolean request(long uid, long other, String reason, String sourceType) throws JSONException, ApiError {
        if (uid == other) {
            throw new ApiError(30101, "can't add yourself");
        }
        if (areFriends(uid, other)) {
            return true;
        }
        JSONObject theirs = invitesTo(uid).optJSONObject(String.valueOf(other));
        if (theirs != null && theirs.optInt("status") != ACCEPTED) {
            befriend(uid, other);
            notice(other, uid, Relation.RelationType.ACCEPT, "", "");
            return true;
        }
        invitesTo(other).put(String.valueOf(uid), new JSONObject().put("reason", reason == null ? "" : reason)
                .put("source_type", sourceType == null ? "" : sourceType).put("status", INVITED)
                .put("invited_at", System.currentTimeMillis() / 1000));
        notice(other, uid, Relation.RelationType.INVITE, reason, sourceType);
        return false;
    }

    /** Tells user to, through the IM server, of from's request or accept, with from's info as the app stores it. */
    void notice(long to, long from, Relation.RelationType type, String reason, String sourceType) {
        JSONObject user = store.user(from);
        User.UserInfo info = User.UserInfo.newBuilder().setUserId(from).setUserName(user.optString("username"))
                .setUserNickName(user.optString("nickname")).setAvatarUrl(user.optString("avatar"))
                .setUserGender(user.optInt("gender")).setBirthday(user.optString("birthday"))
                .setMobile(user.optString("phone")).setLevel(user.optInt("level", 1))
                .setSignature(user.optString("description")).build();
        server.im().deliverRelation(to, Relation.RelationInfo.newBuilder().setFromUserId(from).setToUserId(to)
                .setRelationType(type).setFromUserInfo(info).setReason(reason == null ? "" : reason)
                .setSourceType(sourceType == null ? "" : sourceType).setInvitedAt(System.currentTimeMillis() / 1000)
                .build());
    }

    // ---- paths

    /** /search/uniq_user: the user whose user name (or phone or id) is q; none is an error the app shows. */
    Object searchUser(Req req) throws Exception {
        req.user();
        String q = req.param("q").trim();
        JSONObject found = q.isEmpty() ? null : findUser(q);
        if (found == null) {
            throw new ApiError(20003, "user not found");
        }
        return ApiServer.ok(profile(found));
    }

    /** /friends/show_list: a page of the user's friends, the user first (the contacts count and the create-group
     *  screen's preselection read them there), and the list's version. */
    Object showList(Req req) throws Exception {
        long uid = req.userId();
        int page = (int) req.optLong("page", 1);
        int count = (int) req.optLong("count", 200);
        JSONObject friends = friendsOf(uid);
        List<String> ids = new ArrayList<>();
        ids.add(String.valueOf(uid));
        for (Iterator<String> it = friends.keys(); it.hasNext(); ) {
            ids.add(it.next());
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * count; i >= 0 && i < ids.size() && i < page * count; i++) {
            JSONObject user = store.user(Long.parseLong(ids.get(i)));
            if (user == null) {
                continue;
            }
            JSONObject relation = i == 0 ? new JSONObject() : friends.getJSONObject(ids.get(i));
            JSONObject item = profile(user).put("friend_uid", user.optLong("id"))
                    .put("mute_status", relation.optInt("mute_status"))
                    .put("remark_name", relation.optString("remark_name"));
            if (user.optJSONObject("role_info") != null) {
                item.put("role", user.getJSONObject("role_info"));
            }
            list.put(item);
        }
        return ApiServer.ok(new JSONObject().put("users_list", list)
                .put("friendship_version", store.table("friendship_versions").optLong(String.valueOf(uid))));
    }

    /** /friends/invite: asks username to be a friend; a friend already (or one who asked first) is answered as such. */
    Object invite(Req req) throws Exception {
        long uid = req.userId();
        String username = req.param("username");
        JSONObject other = userByName(username);
        JSONObject data = new JSONObject().put("invited_uid", other.optLong("id"));
        if (request(uid, other.optLong("id"), req.opt("reason"), req.opt("source_type"))) {
            data.put("is_friend", 1).put("invited_user", profile(other));
        }
        return ApiServer.ok(data);
    }

    /** /friends/accept: accepts username's request; both become friends. */
    Object accept(Req req) throws Exception {
        long uid = req.userId();
        String username = req.param("username");
        JSONObject other = userByName(username);
        long otherId = other.optLong("id");
        JSONObject invite = invitesTo(uid).optJSONObject(String.valueOf(otherId));
        if (!areFriends(uid, otherId)) {
            if (invite == null) {
                throw new ApiError(30104, "the request is no longer valid");
            }
            befriend(uid, otherId);
            notice(otherId, uid, Relation.RelationType.ACCEPT, "", "");
        }
        return ApiServer.ok(new JSONObject().put("accepted_user", profile(other)));
    }

    /** /friends/delete: username stops being a friend, on both sides. */
    Object delete(Req req) throws Exception {
        long uid = req.userId();
        String username = req.param("username");
        JSONObject other = userByName(username);
        if (!areFriends(uid, other.optLong("id"))) {
            throw new ApiError(30105, "not your friend");
        }
        unfriend(uid, other.optLong("id"));
        return ApiServer.ok(null);
    }

    /** The user's friend uid as stored; not a friend is an error. */
    JSONObject friend(long uid, String friendUid) throws Exception {
        JSONObject relation = friendsOf(uid).optJSONObject(friendUid);
        if (relation == null) {
            throw new ApiError(30105, "not your friend");
        }
        return relation;
    }

    /** /friends/set_remark: the name the user sees for a friend; only the user's side changes. */
    Object setRemark(Req req) throws Exception {
        long uid = req.userId();
        String friendUid = req.param("uid");
        String remark = req.param("remark_name");
        friend(uid, friendUid).put("remark_name", remark);
        touch(uid);
        return ApiServer.ok(null);
    }

    /** /friends/set_mute_status: 1 mutes a friend, -1 unmutes. */
    Object setMuteStatus(Req req) throws Exception {
        long uid = req.userId();
        String friendUid = req.param("uid");
        int status = Integer.parseInt(req.param("mute_status"));
        friend(uid, friendUid).put("mute_status", status);
        touch(uid);
        return ApiServer.ok(null);
    }

    /** /friends/mark_invite_readed: the requests from uids (comma-joined) to the user are read. */
    Object markInviteRead(Req req) throws Exception {
        long uid = req.userId();
        String uids = req.param("uids");
        JSONObject invites = invitesTo(uid);
        for (String from : uids.split(",")) {
            JSONObject invite = invites.optJSONObject(from.trim());
            if (invite != null && invite.optInt("status") == INVITED) {
                invite.put("status", INVITED_READ);
            }
        }
        return ApiServer.ok(null);
    }

    /** The cosplay (role pair) invitations to uid, by inviting uid. */
    JSONObject cosplayInvitesTo(long uid) throws JSONException {
        JSONObject invites = store.table("cosplay_invites");
        if (!invites.has(String.valueOf(uid))) {
            invites.put(String.valueOf(uid), new JSONObject());
        }
        return invites.getJSONObject(String.valueOf(uid));
    }

    /** /friends/invite_cosplay: invites uid to pair their role invite_role_id with the user's role_id. */
    Object inviteCosplay(Req req) throws Exception {
        long uid = req.userId();
        long other = Long.parseLong(req.param("uid"));
        JSONObject invited = userById(other);
        if (uid == other) {
            throw new ApiError(30101, "can't invite yourself");
        }
        cosplayInvitesTo(other).put(String.valueOf(uid), new JSONObject().put("role_id", req.param("role_id"))
                .put("invite_role_id", req.param("invite_role_id")).put("reason", req.opt("reason") == null ? "" : req.opt("reason"))
                .put("status", INVITED));
        // The invitation as both chats list it: an INVITE message (the invited user's accept and reject row).
        JSONObject invitation = new JSONObject().put("content", new JSONObject()
                .put("source_type", req.opt("source_type") == null ? "" : req.opt("source_type"))
                .put("reason", req.opt("reason") == null ? "" : req.opt("reason")).toString());
        message(other, uid, other, 9, invitation);
        message(uid, uid, other, 9, invitation);
        JSONObject data = new JSONObject().put("invited_uid", other).put("is_friend", areFriends(uid, other) ? 1 : 0);
        return ApiServer.ok(areFriends(uid, other) ? data.put("invited_user", profile(invited)) : data);
    }

    /** /friends/accept_cosplay: accepts uid's pairing invitation; the two become friends with their roles paired. */
    Object acceptCosplay(Req req) throws Exception {
        long uid = req.userId();
        long other = Long.parseLong(req.param("uid"));
        JSONObject invite = cosplayInvitesTo(uid).optJSONObject(String.valueOf(other));
        if (invite == null || invite.optInt("status") != INVITED) {
            throw new ApiError(30104, "the invitation is no longer valid");
        }
        invite.put("status", ACCEPTED);
        if (!areFriends(uid, other)) {
            befriend(uid, other);
        }
        friendsOf(uid).getJSONObject(String.valueOf(other)).put("role_id", req.param("accept_role_id"))
                .put("friend_role_id", req.param("be_accepted_role_id"));
        friendsOf(other).getJSONObject(String.valueOf(uid)).put("role_id", req.param("be_accepted_role_id"))
                .put("friend_role_id", req.param("accept_role_id"));
        message(other, uid, other, 10, new JSONObject().put("code", 1302).put("content", ""));
        return ApiServer.ok(null);
    }

    /** /friends/reject_cosplay: turns down uid's pairing invitation. */
    Object rejectCosplay(Req req) throws Exception {
        long uid = req.userId();
        JSONObject invite = cosplayInvitesTo(uid).optJSONObject(req.param("uid"));
        if (invite == null || invite.optInt("status") != INVITED) {
            throw new ApiError(30104, "the invitation is no longer valid");
        }
        invite.put("status", REJECTED);
        message(Long.parseLong(req.param("uid")), uid, Long.parseLong(req.param("uid")), 10,
                new JSONObject().put("code", 1303).put("content", ""));
        return ApiServer.ok(null);
    }

    /** /users/get_contacts: the other registered users whose phone is among the numbers sent (comma-joined). */
    Object getContacts(Req req) throws Exception {
        long uid = req.userId();
        List<String> phones = java.util.Arrays.asList(req.param("phones").split(","));
        JSONArray found = new JSONArray();
        JSONObject users = store.table("users");
        for (Iterator<String> ids = users.keys(); ids.hasNext(); ) {
            JSONObject user = users.getJSONObject(ids.next());
            if (user.optLong("id") != uid && !user.optString("phone").isEmpty() && phones.contains(user.optString("phone"))) {
                found.put(profile(user).put("is_friend", areFriends(uid, user.optLong("id")) ? 1 : 0));
            }
        }
        return ApiServer.ok(found);
    }

    /** /shake/user: the user shakes uid with one of uid's roles; a shake asks for a friend as a request does. */
    Object shakeUser(Req req) throws Exception {
        long uid = req.userId();
        long other = Long.parseLong(req.param("uid"));
        String roleId = req.param("role_id");
        userById(other);
        if (uid == other) {
            throw new ApiError(30101, "can't shake yourself");
        }
        JSONObject shakes = store.table("shakes");
        if (!shakes.has(String.valueOf(other))) {
            shakes.put(String.valueOf(other), new JSONObject());
        }
        shakes.getJSONObject(String.valueOf(other)).put(String.valueOf(uid),
                new JSONObject().put("role_id", roleId).put("at", System.currentTimeMillis()));
        request(uid, other, "", "shake");
        shakeMessage(other, uid);
        return ApiServer.ok(null);
    }

    /**
     * The shake as the shaken user's app lists it: a SHAKE message (IM 3/521) from the shaker, with the shaker's
     * role, whose token the answer (/shake/response) hands back as session_token.
     */
    void shakeMessage(long to, long from) throws Exception {
        message(to, from, to, 7, new JSONObject());
    }

    /**
     * A message of the app's MessageType msgType (7 shake, 9 invite, 10 system notice) between from and peer,
     * delivered to user to (IM 3/521) with from's info and role in use; body is the message body's "body" object.
     */
    void message(long to, long from, long peer, int msgType, JSONObject bodyData) throws Exception {
        long msgId = store.nextId("im_messages");
        server.im().deliver(to, 3, 521, msgId, Message.MsgInfo.newBuilder().setFromId(from).setToId(peer).setToken(msgId)
                .setMsgMeta(Message.MsgMeta.newBuilder().setMsgId(msgId).setCreatedAt(System.currentTimeMillis()))
                .setMsgData(Message.MsgData.newBuilder().setMsgTypeValue(msgType)
                        .setMsgBody(ImServer.gzipped(new JSONObject().put("body", bodyData).put("ext", new JSONObject()))))
                .setFromUserInfo(server.im().userInfo(from)).setFromUserRole(server.im().roleInfo(from))
                .build());
    }

    /** /shake/response: the user answers uid's shake; both become friends, and uid is told. */
    Object shakeResponse(Req req) throws Exception {
        long uid = req.userId();
        long other = Long.parseLong(req.param("uid"));
        JSONObject shaken = store.table("shakes").optJSONObject(String.valueOf(uid));
        if (shaken == null || shaken.remove(String.valueOf(other)) == null) {
            throw new ApiError(30104, "the shake is no longer valid");
        }
        if (!areFriends(uid, other)) {
            befriend(uid, other);
            notice(other, uid, Relation.RelationType.ACCEPT, "", "");
        }
        return ApiServer.ok(null);
    }

    /** Metres between two points on the earth. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * /nearby/list: the other users who told the server where they are, nearest first (km), of the gender asked
     * ("" for all), at most count (-1: 50); mode 1 (random walk) lets each listed user see the asker in the
     * wheel list.
     */
    Object nearbyList(Req req) throws Exception {
        long uid = req.userId();
        double latitude = Double.parseDouble(req.param("latitude"));
        double longitude = Double.parseDouble(req.param("longitude"));
        String gender = req.opt("gender") == null ? "" : req.opt("gender");
        int count = (int) req.optLong("count", -1);
        boolean wheel = req.optLong("mode", 0) == 1;
        JSONObject locations = store.table("locations");
        locations.put(String.valueOf(uid), new JSONObject().put("latitude", latitude).put("longitude", longitude));
        List<JSONObject> found = new ArrayList<>();
        for (Iterator<String> ids = locations.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject user = store.user(Long.parseLong(id));
            if (id.equals(String.valueOf(uid)) || user == null
                    || !gender.isEmpty() && !gender.equals(user.optString("gender"))) {
                continue;
            }
            JSONObject at = locations.getJSONObject(id);
            JSONObject item = profile(user).put("is_friend", areFriends(uid, user.optLong("id")) ? 1 : 0)
                    .put("distance", distance(latitude, longitude, at.getDouble("latitude"), at.getDouble("longitude")) / 1000)
                    .putOpt("remark", friendsOf(uid).has(id) ? friendsOf(uid).getJSONObject(id).optString("remark_name", null) : null);
            found.add(item);
        }
        found.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        JSONArray list = new JSONArray();
        JSONObject wheels = store.table("wheels");
        for (JSONObject item : found.subList(0, Math.min(found.size(), count < 0 ? 50 : count))) {
            list.put(item);
            if (wheel) {
                String id = String.valueOf(item.optLong("id"));
                if (!wheels.has(id)) {
                    wheels.put(id, new JSONObject());
                }
                wheels.getJSONObject(id).put(String.valueOf(uid), System.currentTimeMillis());
            }
        }
        return ApiServer.ok(list);
    }

    /** /nearby/wheel_list: the users whose random walk met the user, latest first, as the app's WheelEntity reads them. */
    Object wheelList(Req req) throws Exception {
        long uid = req.userId();
        int count = (int) req.optLong("count", -1);
        JSONObject met = store.table("wheels").optJSONObject(String.valueOf(uid));
        List<String> ids = new ArrayList<>();
        if (met != null) {
            for (Iterator<String> it = met.keys(); it.hasNext(); ) {
                ids.add(it.next());
            }
            ids.sort((a, b) -> Long.compare(met.optLong(b), met.optLong(a)));
        }
        JSONArray list = new JSONArray();
        for (String id : ids.subList(0, Math.min(ids.size(), count < 0 ? 50 : count))) {
            JSONObject user = store.user(Long.parseLong(id));
            if (user != null) {
                list.put(new JSONObject().put("from_user_id", user.optLong("id")).put("from_user",
                        new JSONObject().put("peerId", user.optLong("id")).put("mainName", user.optString("username"))
                                .put("nickName", user.optString("nickname"))
                                .put("avatar", user.optString("avatar"))));
            }
        }
        return ApiServer.ok(list);
    }
}
