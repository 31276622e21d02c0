/*
 * Converts server JSON into the app's message, session, user and moment entities. The three chat
 * message parsers read ids and times from msg_meta. They Base64-decode and decompress
 * msg_data.msg_body, then let the message type parse it. List builders call these parsers element
 * by element and filter or enrich what they return. Session builders call the list builders and
 * take the message id from the last message. The ack variants read only ids. Some paths touch
 * shared singletons: the FriendManager user cache, SessionManager lookups, GroupManager and
 * DbInterface for placeholder groups, and the default EventBus for video-chat invites.
 */
package com.prirara.msg.protobuf.helper;

import android.text.TextUtils;
import android.util.Base64;

import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupBriefEntity;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.group.entity.GroupMessagePeerFrom;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.relation.entity.PeerEntity;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DbInterface;
import unnamed.GroupManager;
import unnamed.GroupMessageManager;
import unnamed.LoginManager2;
import unnamed.IMMessageManager;
import unnamed.SendMode;
import unnamed.MessageType;
import unnamed.ResultMessageBody;
import unnamed.MomentMsgEntity;
import unnamed.MomentMsgType;
import unnamed.MomentMsgType2;
import unnamed.FriendManager;
import unnamed.GroupInvite;
import unnamed.InviteEvent;
import unnamed.RpCircleMessageManager;
import unnamed.SessionManager;
import unnamed.ChatSession;
import unnamed.SessionType;
import unnamed.UserNameHelper;
import unnamed.ZipUtils;
import org.greenrobot.eventbus.EventBus;

public class Json2JavaBean {

    /**
     * Returns null when msg_meta, msg_data, msg_type or msg_body is missing, since getJSONObject,
     * getInt and getString throw JSONException for absent keys. It also returns null for a
     * video-chat invite, which becomes an event instead of a message. The read status is computed
     * last, after the sender is attached.
     */
    public static MessageEntity getMsgEntity(JSONObject json, long mLoginId) {
        MessageEntity msgEntity = new MessageEntity();
        try {

            long from_id = parseLongFromString(json, "from_id");
            msgEntity.setFromId(from_id);
            msgEntity.setToId(parseLongFromString(json, "to_id"));
            // The flag is true when the logged-in user sent the message. The session key therefore
            // depends on which side of the conversation this client is on.
            msgEntity.buildSessionKey(from_id == mLoginId);

            long token = json.optLong("token");
            // Only a positive token is kept, as decimal text. For example, a token of 42 becomes
            // the extra text "42". A missing token reads as 0 and is ignored.
            if (token > 0) {
                msgEntity.setExtraText(String.valueOf(token));
            }

            JSONObject jsonObject = json.getJSONObject("msg_meta");
            msgEntity.setMsgId(parseLongFromString(jsonObject, "msg_id"));
            // created_at is written to both the created and the server time, as for frames from
            // the socket.
            msgEntity.setCreated(parseLongFromString(jsonObject, "created_at"));
            msgEntity.setServerTime(parseLongFromString(jsonObject, "created_at"));
            msgEntity.setLocalMsgId(parseLongFromString(jsonObject, "local_msg_id"));
            msgEntity.setResendState(SendMode.FIRST_SEND);
            msgEntity.setRoleOn(jsonObject.optBoolean("role_on"));

            JSONObject msgDataObj = json.getJSONObject("msg_data");
            msgEntity.setMsgType(msgDataObj.getInt("msg_type"));

            msgEntity.setStatus(3);
            // The body is Base64 text of compressed data. It is decoded to bytes and decompressed
            // to a string, and only then parsed by the type read from msg_type above. For that
            // reason setMsgType must run before getMessageType().parseBody.
            String msgData = ZipUtils.decompress(Base64.decode(msgDataObj.getString("msg_body").getBytes(), Base64.DEFAULT));
            msgEntity.setMessageBody(msgEntity.getMessageType().parseBody(msgData));
            msgEntity.setTextContent(msgDataObj.optString("text_content"));
            if (msgEntity.getMessageType() == MessageType.SYSNOTIFICATION) {
                ResultMessageBody body = (ResultMessageBody) msgEntity.getMessageBody();
                // A system notification is marked as displayed when its ext flag passes
                // MessageEntity.isFlagSet or when ext.no_bubble equals 1. A missing key in ext
                // reads as 0.
                boolean bubble = MessageEntity.isFlagSet(body.getExt().optInt("flag")) || body.getExt().optInt("no_bubble") == 1;
                if (bubble) {
                    msgEntity.setDisplayed(1);
                }
            } else if (msgEntity.getMessageType() == MessageType.INVITE) {
                ResultMessageBody body = (ResultMessageBody) msgEntity.getMessageBody();
                // An invite whose content is not valid JSON is logged here and still returned as a
                // normal message. The outer catch does not turn it into null.
                try {
                    JSONObject obj = new JSONObject(body.getContent());
                    String source_type = obj.optString("source_type");
                    // A video-chat invite is not stored as a message. An InviteEvent with code 15
                    // carrying only the session key is posted on the default EventBus, and null is
                    // returned, so getMsgEntityList drops it.
                    if (source_type != null && source_type.equals("video_chat")) {
                        GroupInvite invite = new GroupInvite();
                        invite.setSessionKey(msgEntity.getSessionKey());
                        InviteEvent event = new InviteEvent(15);
                        event.setInvite(invite);
                        EventBus.getDefault().post(event);
                        return null;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject user = json.optJSONObject("from_user_info");
            UserEntity userEntity = null;
            if (user != null) {
                userEntity = getRecentUserEntity(user);
            }
            // The role is applied twice. It goes on the sender parsed from this message, and also
            // on the cached friend with the same id, which is written back through cacheUser. The
            // cached friend is updated even when from_user_info is absent.
            JSONObject from_user_role = json.optJSONObject("from_user_role");
            if (from_user_role != null) {
                RoleEntity roleEntity = RoleEntity.fromJsonString(from_user_role.toString());
                // When fromJsonString yields null, neither the parsed sender nor the cached friend
                // is touched.
                if (roleEntity != null) {
                    if (userEntity != null) {
                        userEntity.setRole(roleEntity);
                    }
                    UserEntity findUser = FriendManager.getInstance().getUser(from_id);
                    if (findUser != null) {
                        findUser.setRole(roleEntity);
                        FriendManager.getInstance().cacheUser(findUser);
                    }
                }
            }
            msgEntity.setFromUser(userEntity);
            // The read status is computed from the finished entity and the logged-in id, so it is
            // set after the sender ids and type are in place.
            msgEntity.setReadStatus(msgEntity.getReadStatus(mLoginId));
            msgEntity.setSyncState(1);

        } catch (JSONException e) {
            msgEntity = null;
        }
        return msgEntity;
    }

    /**
     * Works like getMsgEntity for group messages, but it does not check for invites and does not
     * handle roles. Group notifications also get the displayed flag. The sender is kept as a
     * GroupMessagePeerFrom rather than a UserEntity. Returns null when msg_meta, msg_data,
     * msg_type or msg_body is missing.
     */
    public static GroupMessageEntity getGroupMsgEntity(JSONObject json, long mLoginId) {
        GroupMessageEntity groupMsgEntity = new GroupMessageEntity();
        try {
            groupMsgEntity.setFromId(parseLongFromString(json, "from_id"));
            groupMsgEntity.setGroupId(parseLongFromString(json, "group_id"));

            JSONObject jsonObject = json.getJSONObject("msg_meta");

            groupMsgEntity.setMsgId(parseLongFromString(jsonObject, "msg_id"));

            groupMsgEntity.setCreated(parseLongFromString(jsonObject, "created_at"));
            groupMsgEntity.setServerTime(parseLongFromString(jsonObject, "created_at"));
            groupMsgEntity.setLocalMsgId(parseLongFromString(jsonObject, "local_msg_id"));
            groupMsgEntity.setResendState(SendMode.FIRST_SEND);

            JSONObject msgDataObj = json.getJSONObject("msg_data");
            groupMsgEntity.setMsgType(msgDataObj.getInt("msg_type"));

            groupMsgEntity.setStatus(3);

            // The read status is taken here, before the body is parsed, so only the ids and type
            // set above can feed into it.
            groupMsgEntity.setReadStatus(groupMsgEntity.getReadStatus(mLoginId));

            String msgData = ZipUtils.decompress(Base64.decode(msgDataObj.getString("msg_body").getBytes(), Base64.DEFAULT));
            groupMsgEntity.setMessageBody(groupMsgEntity.getMessageType().parseBody(msgData));
            groupMsgEntity.setTextContent(msgDataObj.optString("text_content"));
            // NOTIFICATION_GROUP gets the same bubble rule as a system notification: the flag test
            // or no_bubble == 1.
            if (groupMsgEntity.getMessageType() == MessageType.SYSNOTIFICATION || groupMsgEntity.getMessageType() == MessageType.NOTIFICATION_GROUP) {
                ResultMessageBody body = (ResultMessageBody) groupMsgEntity.getMessageBody();
                boolean bubble = MessageEntity.isFlagSet(body.getExt().optInt("flag")) || body.getExt().optInt("no_bubble") == 1;
                if (bubble) {
                    groupMsgEntity.setDisplayed(1);
                }
            }
            groupMsgEntity.setSyncState(1);

            JSONObject user = json.optJSONObject("from_user_info");
            if (user != null) {
                GroupMessagePeerFrom groupMessagePeerFrom = getRecentPeerFromEntity(user);
                // The peer stays unset when from_user_info is absent or lacks any of its string
                // fields.
                if (groupMessagePeerFrom != null) {
                    groupMsgEntity.setPeerFrom(groupMessagePeerFrom);
                }
            }
        } catch (JSONException e) {
            groupMsgEntity = null;
        }
        return groupMsgEntity;
    }

    /**
     * Works like getMsgEntity for circle messages, keyed by circle_id, without the invite check.
     * It always attaches a sender, using an empty UserEntity when from_user_info is absent so a
     * role can still be stored on it. The role is applied to this message only; the FriendManager
     * cache is not touched here.
     */
    public static RpCircleMessageEntity getCircleMsgEntity(JSONObject json, long mLoginId) {
        RpCircleMessageEntity rpCircleMessageEntity = new RpCircleMessageEntity();
        try {
            rpCircleMessageEntity.setFromId(parseLongFromString(json, "from_id"));
            rpCircleMessageEntity.setCircleId(parseLongFromString(json, "circle_id"));

            JSONObject jsonObject = json.getJSONObject("msg_meta");

            rpCircleMessageEntity.setMsgId(parseLongFromString(jsonObject, "msg_id"));

            rpCircleMessageEntity.setCreated(parseLongFromString(jsonObject, "created_at"));
            rpCircleMessageEntity.setServerTime(parseLongFromString(jsonObject, "created_at"));
            rpCircleMessageEntity.setLocalMsgId(parseLongFromString(jsonObject, "local_msg_id"));
            rpCircleMessageEntity.setResendState(SendMode.FIRST_SEND);
            rpCircleMessageEntity.setRoleOn(jsonObject.optBoolean("role_on"));

            JSONObject msgDataObj = json.getJSONObject("msg_data");
            rpCircleMessageEntity.setMsgType(msgDataObj.getInt("msg_type"));

            rpCircleMessageEntity.setStatus(3);

            String msgData = ZipUtils.decompress(Base64.decode(msgDataObj.getString("msg_body").getBytes(), Base64.DEFAULT));
            rpCircleMessageEntity.setMessageBody(rpCircleMessageEntity.getMessageType().parseBody(msgData));
            rpCircleMessageEntity.setTextContent(msgDataObj.optString("text_content"));
            if (rpCircleMessageEntity.getMessageType() == MessageType.SYSNOTIFICATION) {
                ResultMessageBody body = (ResultMessageBody) rpCircleMessageEntity.getMessageBody();
                boolean bubble = MessageEntity.isFlagSet(body.getExt().optInt("flag")) || body.getExt().optInt("no_bubble") == 1;
                if (bubble) {
                    rpCircleMessageEntity.setDisplayed(1);
                }
            }

            JSONObject user = json.optJSONObject("from_user_info");
            UserEntity userEntity = null;
            if (user != null) {
                userEntity = getRecentUserEntity(user);
            } else {
                userEntity = new UserEntity();
            }
            JSONObject from_user_role = json.optJSONObject("from_user_role");
            if (from_user_role != null) {
                RoleEntity roleEntity = RoleEntity.fromJsonString(from_user_role.toString());
                if (userEntity != null) {
                    // Unlike getMsgEntity, the value from fromJsonString is stored even when it is
                    // null.
                    userEntity.setRole(roleEntity);
                }
            }
            rpCircleMessageEntity.setFromUser(userEntity);
            rpCircleMessageEntity.setReadStatus(rpCircleMessageEntity.getReadStatus(mLoginId));

            rpCircleMessageEntity.setSyncState(1);
        } catch (JSONException e) {
            rpCircleMessageEntity = null;
        }
        return rpCircleMessageEntity;
    }

    /**
     * Builds the list of one-to-one messages in array order and inserts role-change system
     * messages between them. A JSONException from a non-object element propagates. Null results
     * from getMsgEntity are dropped, which includes video-chat invites.
     */
    public static List<MessageEntity> getMsgEntityList(JSONArray json, long mLoginId) throws JSONException {
        List<MessageEntity> msgList = new ArrayList<>();
        MessageEntity latestEntity = null;
        for (int i = 0; i < json.length(); i++) {
            MessageEntity findLatest = getMsgEntity(json.getJSONObject(i), mLoginId);
            if (findLatest != null) {

                // Only the first element is compared against the message already stored for its
                // session in SessionManager. If element 0 fails to parse, no stored message is
                // used, and comparison starts from the first message that does parse.
                if (i == 0) {
                    latestEntity = SessionManager.getInstance().getMessage(findLatest.getSessionType(), findLatest.getSessionKey());
                }

                if (latestEntity != null) {

                    UserEntity user1 = latestEntity.getFromUser();
                    UserEntity user2 = findLatest.getFromUser();
                    // Without a sender on either side there is nothing to compare. The message is
                    // added as is and becomes the new reference.
                    if (user1 == null || user2 == null) {
                        {
                            msgList.add(findLatest);
                            latestEntity = findLatest;
                        }
                        continue;
                    }

                    RoleEntity nowRole = latestEntity.getFromUser().getRole();
                    RoleEntity newRole = user2.getRole();
                    if (nowRole == null || newRole == null) {
                        {
                            msgList.add(findLatest);
                            latestEntity = findLatest;
                        }
                        continue;
                    }

                    // The sender's role changed since the previous message: insert a system message before it
                    if (nowRole.getRoleId() != newRole.getRoleId()) {
                        MessageEntity sysMsg = IMMessageManager.getInstance()
                                .createRoleChangeMessage(findLatest.getSessionKey(), findLatest.getPeerId(findLatest.isFromId(mLoginId)),
                                        findLatest.getTextContent(), user2,
                                        FriendManager.getInstance().getUser(LoginManager2.getInstance().getUserId()),
                                        findLatest.getToId(), findLatest.getCreated() - 1, nowRole.getRoleName());
                        if (sysMsg != null) {
                            sysMsg.setSyncState(1);
                            msgList.add(sysMsg);
                        }
                    }
                }
                {
                    // Every parsed message ends up in the list exactly once and becomes the
                    // reference for the next one. The last element is therefore always a parsed
                    // message, never an inserted system message.
                    msgList.add(findLatest);
                    latestEntity = findLatest;
                }
            }
        }
        return msgList;
    }

    /**
     * Keeps only the entries for which GroupMessageManager.shouldNotify returns true. The parsed
     * entity, which is null when parsing fails, is passed to it unchanged.
     */
    public static List<GroupMessageEntity> getGroupMsgEntityList(JSONArray json, long mLoginId) throws JSONException {
        List<GroupMessageEntity> msgList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            GroupMessageEntity groupMsgEntity = getGroupMsgEntity(json.getJSONObject(i), mLoginId);
            if (GroupMessageManager.getInstance().shouldNotify(groupMsgEntity)) {
                msgList.add(groupMsgEntity);
            }
        }
        return msgList;
    }

    /**
     * Keeps only the entries for which RpCircleMessageManager.handleSystemNotification returns
     * true. The parsed entity is passed to it unchanged, even when null.
     */
    public static List<RpCircleMessageEntity> getCircleMsgEntityList(JSONArray json, long mLoginId) throws JSONException {
        List<RpCircleMessageEntity> msgList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            RpCircleMessageEntity rpCircleMessageEntity = getCircleMsgEntity(json.getJSONObject(i), mLoginId);
            if (RpCircleMessageManager.getInstance().handleSystemNotification(rpCircleMessageEntity)) {
                msgList.add(rpCircleMessageEntity);
            }
        }
        return msgList;
    }

    /**
     * Reuses the session already held by SessionManager for the peer's single-chat key. Only when
     * none exists does it create one with the given updated_time. A reused session keeps its own
     * time. A missing msg_list throws JSONException.
     */
    public static ChatSession getSessionEntity(JSONObject json, long mLoginId) throws JSONException, IllegalArgumentException, DBInitialFailedException {
        long peerId = parseLongFromString(json, "peer_id");
        long updatedTime = parseLongFromString(json, "updated_time");
        String createSessionKey = EntityChangeEngine.getSessionKey(peerId, SessionType.SESSION_TYPE_SINGLE.getValue());
        ChatSession chatSession = SessionManager.getInstance().findSession(createSessionKey);
        if (chatSession == null) {
            chatSession = ChatSession.create(SessionType.SESSION_TYPE_SINGLE, 0l, updatedTime, peerId, createSessionKey);
        }
        JSONArray arr = json.getJSONArray("msg_list");
        if (arr != null) {

            List<MessageEntity> messageList = getMsgEntityList(arr, mLoginId);
            // An empty list leaves the session's messages, message id and last message as they
            // were.
            if (!messageList.isEmpty() && messageList.size() > 0) {
                chatSession.setMessages(messageList);
                MessageEntity lastMsgId = messageList.get(messageList.size() - 1);
                // The session's message id and last message are taken from the final list element
                // only if its msg_id is positive. A missing msg_id parses as -1 and is skipped.
                if (lastMsgId != null && lastMsgId.getMsgId() > 0) {
                    chatSession.setMessageId(lastMsgId.getMsgId());
                    chatSession.setLastMessage(lastMsgId);
                    UserEntity user = FriendManager.getInstance().getUser(LoginManager2.getInstance().getUserId());
                    // The logged-in user, looked up in the FriendManager cache, becomes the
                    // secondary peer. The last sender becomes the user peer only when the last
                    // message came from the other side.
                    chatSession.setSecondaryPeer(user);

                    UserEntity lastFromUserInfo = lastMsgId.getFromUser();
                    if (lastFromUserInfo != null && !lastMsgId.isFromId(mLoginId)) {
                        chatSession.setUserPeer(lastFromUserInfo);
                    }
                }
            }
        }
        // The peer is replaced only when loadPeer finds one; otherwise the session keeps whatever
        // peer it had.
        PeerEntity peerEntity = chatSession.loadPeer();
        if (peerEntity != null) {
            chatSession.setPeer(peerEntity);
        }
        return chatSession;
    }

    /**
     * Unlike the single and circle builders, this always creates a fresh session and does not look
     * one up in SessionManager. When GroupManager has no group for the id, a placeholder group is
     * created and stored, so the session always has a group peer.
     */
    public static ChatSession getGroupSessionEntity(JSONObject json, long mLoginId) throws JSONException, IllegalArgumentException, DBInitialFailedException {
        long groupId = parseLongFromString(json, "group_id");
        String createSessionKey = EntityChangeEngine.getSessionKey(groupId, SessionType.SESSION_TYPE_GROUP.getValue());
        ChatSession chatSession = ChatSession.create(SessionType.SESSION_TYPE_GROUP, 0l, parseLongFromString(json, "updated_time"), groupId, createSessionKey);

        GroupEntity groupEntity = GroupManager.getInstance().getGroup(groupId);
        if (groupEntity == null) {
            groupEntity = createEmptyGroup(groupId);
        }
        JSONArray arr = json.getJSONArray("msg_list");
        if (arr != null) {
            List<GroupMessageEntity> messageList = getGroupMsgEntityList(arr, mLoginId);
            if (!messageList.isEmpty() && messageList.size() > 0) {
                chatSession.setMessages(messageList);
                MessageEntity lastMsgId = messageList.get(messageList.size() - 1);
                if (lastMsgId != null && lastMsgId.getMsgId() > 0) {
                    // Only a positive msg_id from the last kept message becomes the session's
                    // message id.
                    chatSession.setMessageId(lastMsgId.getMsgId());
                }
            }
        }
        chatSession.setPeer(groupEntity);
        return chatSession;
    }

    /**
     * Reuses or creates the circle session the same way getSessionEntity does for single chats. It
     * returns null when the session has no peer, and the list builder then leaves that session
     * out.
     */
    public static ChatSession getCircleSessionEntity(JSONObject json, long mLoginId) throws JSONException, IllegalArgumentException, DBInitialFailedException {
        long circleId = parseLongFromString(json, "circle_id");
        long updatedTime = parseLongFromString(json, "updated_time");
        String createSessionKey = EntityChangeEngine.getSessionKey(circleId, SessionType.SESSION_TYPE_CIRCLE.getValue());
        ChatSession chatSession = SessionManager.getInstance().findSession(createSessionKey);
        if (chatSession == null) {
            chatSession = ChatSession.create(SessionType.SESSION_TYPE_CIRCLE, 0l, updatedTime, circleId, createSessionKey);
        }
        JSONArray arr = json.getJSONArray("msg_list");
        if (arr != null) {
            List<RpCircleMessageEntity> rpCircleMessageEntityList = getCircleMsgEntityList(arr, mLoginId);
            if (!rpCircleMessageEntityList.isEmpty() && rpCircleMessageEntityList.size() > 0) {
                chatSession.setMessages(rpCircleMessageEntityList);
                MessageEntity lastMsgId = rpCircleMessageEntityList.get(rpCircleMessageEntityList.size() - 1);
                if (lastMsgId != null && lastMsgId.getMsgId() > 0) {
                    chatSession.setMessageId(lastMsgId.getMsgId());
                }
            }
        }
        PeerEntity peerEntity = chatSession.getPeer();
        if (peerEntity != null) {
            chatSession.setPeer(peerEntity);
            // The circle peer is stored both as the peer and as the user peer.
            chatSession.setUserPeer(peerEntity);
        } else {
            return null;
        }
        return chatSession;
    }

    /**
     * Sessions that come back null are skipped. Any exception from one element aborts the whole
     * list.
     */
    public static List<ChatSession> getSessionEntityList(JSONArray json, long mLoginId) throws Exception {
        List<ChatSession> sessionList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            ChatSession chatSession = getSessionEntity(json.getJSONObject(i), mLoginId);
            if (chatSession != null) {
                sessionList.add(chatSession);
            }
        }
        return sessionList;
    }

    /**
     * Null sessions are skipped. An exception from any element, including a database failure,
     * aborts the whole list.
     */
    public static List<ChatSession> getGroupSessionEntityList(JSONArray json, long mLoginId) throws Exception {
        List<ChatSession> sessionList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            ChatSession chatSession = getGroupSessionEntity(json.getJSONObject(i), mLoginId);
            if (chatSession != null) {
                sessionList.add(chatSession);
            }
        }
        return sessionList;
    }

    /**
     * This is where circles without a peer, returned as null by getCircleSessionEntity, are
     * dropped.
     */
    public static List<ChatSession> getCircleSessionEntityList(JSONArray json, long mLoginId) throws Exception {
        List<ChatSession> sessionList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            ChatSession chatSession = getCircleSessionEntity(json.getJSONObject(i), mLoginId);
            if (chatSession != null) {
                sessionList.add(chatSession);
            }
        }
        return sessionList;
    }

    /**
     * Unlike the other list builders, this adds every result, so an entry that fails to parse
     * appears in the list as null.
     */
    public static List<MomentMsgEntity> getMomentMsgEntityList(JSONArray json) throws Exception {
        List<MomentMsgEntity> momentMsgs = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            momentMsgs.add(getMomentMsgEntity(json.getJSONObject(i)));
        }
        return momentMsgs;
    }

    /**
     * Reads the full profile shape, keyed by id, username and nickname. A missing id parses as -1.
     * Missing strings become empty, flag and liked become 0, and level becomes 1.
     */
    public static UserEntity getUserEntity(JSONObject user) {
        UserEntity userEntity = new UserEntity();
        userEntity.setId(Json2JavaBean.parseLongFromString(user, "id"));
        userEntity.setUserName(user.optString("username", ""));
        userEntity.setNickName(user.optString("nickname", ""));
        userEntity.setFlag(user.optInt("flag", 0));
        userEntity.setAvatar(user.optString("avatar", ""));
        // Only the exact string "m" maps to 1. Any other value, including a missing gender, maps
        // to 2.
        userEntity.setGender(user.optString("gender").equals("m") ? 1 : 2);
        userEntity.setDescription(user.optString("description", ""));
        userEntity.setLuckyColor(Integer.valueOf(user.optInt("lucky_color")));
        userEntity.setPhone(user.optString("phone", ""));
        userEntity.setRemarkName(user.optString("remark_name", ""));
        userEntity.setBirthday(user.optString("birthday", ""));
        userEntity.setLevel(Integer.valueOf(user.optInt("level", 1)));
        userEntity.setLiked(Integer.valueOf(user.optInt("liked", 0)));
        userEntity.setIp(user.optString("ip", ""));
        userEntity.setAppVersion(user.optString("app_version", ""));
        userEntity.setModel(user.optString("model", ""));
        RoleEntity roleEntity = RoleEntity.fromJson(user.optJSONObject("role_info"));
        if (roleEntity != null) {
            userEntity.setRole(roleEntity);
        }
        // The pinyin key is built last, from the entity as filled in above.
        String pinyinKey = UserNameHelper.buildPinyinKey(userEntity);
        userEntity.setPinyinKey(pinyinKey);
        return userEntity;
    }

    /**
     * Reads the shorter sender shape embedded in messages, which uses the keys user_id, user_name,
     * user_nick_name and avatar_url. It carries no gender, role or other profile fields;
     * getMsgEntity attaches the role separately.
     */
    public static UserEntity getRecentUserEntity(JSONObject user) {
        UserEntity userEntity = new UserEntity();
        userEntity.setId(Json2JavaBean.parseLongFromString(user, "user_id"));
        userEntity.setUserName(user.optString("user_name", ""));
        userEntity.setNickName(user.optString("user_nick_name", ""));
        userEntity.setAvatar(user.optString("avatar_url", ""));
        String pinyinKey = UserNameHelper.buildPinyinKey(userEntity);
        userEntity.setPinyinKey(pinyinKey);
        return userEntity;
    }

    /**
     * The three name and avatar keys are required through getString, so a missing one logs the
     * exception and yields null. The callers then leave the group message's peer unset. A missing
     * background_color reads as 0.
     */
    private static GroupMessagePeerFrom getRecentPeerFromEntity(JSONObject user) {
        GroupMessagePeerFrom groupMessagePeerFrom = null;
        try {
            groupMessagePeerFrom = new GroupMessagePeerFrom();
            groupMessagePeerFrom.setUserId(parseLongFromString(user, "user_id"));
            groupMessagePeerFrom.setBackgroundColor(user.optInt("background_color"));
            groupMessagePeerFrom.setUserName(user.getString("user_name"));
            groupMessagePeerFrom.setNickName(user.getString("user_nick_name"));
            groupMessagePeerFrom.setAvatarUrl(user.getString("avatar_url"));
        } catch (JSONException e) {
            e.printStackTrace();
            groupMessagePeerFrom = null;
        }
        return groupMessagePeerFrom;
    }

    /**
     * Writes a subset of the profile under the same key names getUserEntity reads. It returns null
     * if building the JSON throws.
     */
    public static String getUserEntityJsonString(UserEntity u) {
        String rv = null;
        try {
            JSONObject jsobj = new JSONObject();
            jsobj.put("id", u.getId());
            jsobj.put("username", u.getUserName());
            jsobj.put("nickname", u.getNickName());
            jsobj.put("avatar", u.getAvatar());
            jsobj.put("gender", u.getGender());
            jsobj.put("description", u.getDescription());
            jsobj.put("lucky_color", u.getLuckyColor());
            jsobj.put("phone", u.getPhone());
            jsobj.put("remark_name", u.getRemarkName());
            jsobj.put("birthday", u.getBirthday());
            rv = jsobj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rv;
    }

    /**
     * Array elements that are not JSON objects are skipped without logging, so the result can be
     * shorter than the input.
     */
    public static List<UserEntity> getUserEntityList(JSONArray json) {
        List<UserEntity> userList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            try {
                userList.add(getUserEntity(json.getJSONObject(i)));
            } catch (JSONException e) {

            }
        }
        return userList;
    }

    /**
     * Returns null when msg_type is missing or not an int, after logging the exception. The
     * remaining numeric ids come through parseLongFromString, so a missing id becomes -1.
     */
    public static MomentMsgEntity getMomentMsgEntity(JSONObject json) {
        MomentMsgEntity momentMsgEntity = null;
        try {
            momentMsgEntity = new MomentMsgEntity();
            momentMsgEntity.setMomentMsgId(parseLongFromString(json, "msg_id"));
            MomentMsgType type = MomentMsgType.fromValue(json.getInt("msg_type"));
            momentMsgEntity.setMomentMsgType(type);
            String data = json.optString("msg_body");
            String jsonString = null;
            if (data != null) {
                // Moment bodies are only Base64-decoded with NO_WRAP, not decompressed as chat
                // bodies are. A missing msg_body reads as an empty string and decodes to empty
                // text.
                jsonString = new String(Base64.decode(data.getBytes(), Base64.NO_WRAP));
            }

            // An empty body is replaced with an object holding empty body and ext objects, so
            // parseBody always gets JSON with those two keys.
            if (TextUtils.isEmpty(jsonString)) {
                JSONObject content = new JSONObject();
                try {
                    content.put("body", new JSONObject());
                    content.put("ext", new JSONObject());
                    jsonString = content.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            momentMsgEntity.setMomentMsgBody(type.parseBody(jsonString));
            momentMsgEntity.setFromId(parseLongFromString(json, "from_id"));
            momentMsgEntity.setCreated(parseLongFromString(json, "created_at"));
            momentMsgEntity.setMomentId(parseLongFromString(json, "moment_id"));
            momentMsgEntity.setMomentType(MomentMsgType2.fromValue(json.optInt("moment_type")));
            momentMsgEntity.setIsDisplayed(0);
            momentMsgEntity.setIsMsgDeleted(0);
            momentMsgEntity.setIsCached(0);
            momentMsgEntity.setMomentStatus(json.optInt("moment_deleted", 0));
            momentMsgEntity.setSourceId(parseLongFromString(json, "source_id"));
            momentMsgEntity.setMomentUid(parseLongFromString(json, "moment_uid"));
            // The recipient is always the logged-in user, not a value from the JSON. The
            // displayed, deleted and cached flags all start at 0.
            momentMsgEntity.setToId(LoginManager2.getInstance().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
            momentMsgEntity = null;
        }
        return momentMsgEntity;
    }

    /**
     * Null sessions are skipped, and the first exception aborts the whole list.
     */
    public static List<ChatSession> getAckSessionEntityList(JSONArray json, long mLoginId) throws Exception {
        List<ChatSession> sessionList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            ChatSession chatSession = getAckSessionEntity(json.getJSONObject(i), mLoginId);
            if (chatSession != null) {
                sessionList.add(chatSession);
            }
        }
        return sessionList;
    }

    public static List<ChatSession> getAckGroupSessionEntityList(JSONArray json, long mLoginId) throws Exception {
        List<ChatSession> sessionList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            ChatSession chatSession = getAckGroupSessionEntity(json.getJSONObject(i), mLoginId);
            if (chatSession != null) {
                sessionList.add(chatSession);
            }
        }
        return sessionList;
    }

    public static List<ChatSession> getAckCircleSessionEntityList(JSONArray json, long mLoginId) throws Exception {
        List<ChatSession> sessionList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            ChatSession chatSession = getAckCircleSessionEntity(json.getJSONObject(i), mLoginId);
            if (chatSession != null) {
                sessionList.add(chatSession);
            }
        }
        return sessionList;
    }

    /**
     * Ack sessions are always newly created, never looked up in SessionManager, and no peer is
     * loaded. Only their messages' ids are filled in.
     */
    public static ChatSession getAckSessionEntity(JSONObject json, long mLoginId) throws JSONException, IllegalArgumentException, DBInitialFailedException {
        long peerId = parseLongFromString(json, "peer_id");
        String createSessionKey = EntityChangeEngine.getSessionKey(peerId, SessionType.SESSION_TYPE_SINGLE.getValue());
        ChatSession chatSession = ChatSession.create(SessionType.SESSION_TYPE_SINGLE, 0l, parseLongFromString(json, "updated_time"), peerId, createSessionKey);
        JSONArray arr = json.getJSONArray("msg_list");
        if (arr != null) {
            List<MessageEntity> messageList = getAckMsgEntityList(arr, mLoginId);
            if (!messageList.isEmpty() && messageList.size() > 0) {
                chatSession.setMessages(messageList);
                MessageEntity lastMsgId = messageList.get(messageList.size() - 1);
                // As in the full builders, only a positive msg_id from the last message becomes
                // the session's message id.
                if (lastMsgId != null && lastMsgId.getMsgId() > 0) {
                    chatSession.setMessageId(lastMsgId.getMsgId());
                }
            }
        }
        return chatSession;
    }

    /**
     * Like getAckSessionEntity, but for groups. No group lookup or placeholder group is made here.
     */
    public static ChatSession getAckGroupSessionEntity(JSONObject json, long mLoginId) throws JSONException, IllegalArgumentException, DBInitialFailedException {
        long groupId = parseLongFromString(json, "group_id");
        String createSessionKey = EntityChangeEngine.getSessionKey(groupId, SessionType.SESSION_TYPE_GROUP.getValue());
        ChatSession chatSession = ChatSession.create(SessionType.SESSION_TYPE_GROUP, 0l, parseLongFromString(json, "updated_time"), groupId, createSessionKey);
        JSONArray arr = json.getJSONArray("msg_list");
        if (arr != null) {

            List<MessageEntity> messageList = getAckGroupMsgEntityList(arr, mLoginId);
            if (!messageList.isEmpty() && messageList.size() > 0) {
                chatSession.setMessages(messageList);
                MessageEntity lastMsgId = messageList.get(messageList.size() - 1);
                if (lastMsgId != null && lastMsgId.getMsgId() > 0) {
                    chatSession.setMessageId(lastMsgId.getMsgId());
                }
            }
        }
        return chatSession;
    }

    /**
     * Uses the circle session type and key, with messages from getAckCircleMsgEntityList.
     */
    public static ChatSession getAckCircleSessionEntity(JSONObject json, long mLoginId) throws JSONException, IllegalArgumentException, DBInitialFailedException {
        long circleId = parseLongFromString(json, "circle_id");
        String createSessionKey = EntityChangeEngine.getSessionKey(circleId, SessionType.SESSION_TYPE_CIRCLE.getValue());
        ChatSession chatSession = ChatSession.create(SessionType.SESSION_TYPE_CIRCLE, 0l, parseLongFromString(json, "updated_time"), circleId, createSessionKey);
        JSONArray arr = json.getJSONArray("msg_list");
        if (arr != null) {
            List<MessageEntity> messageList = getAckCircleMsgEntityList(arr, mLoginId);
            if (!messageList.isEmpty() && messageList.size() > 0) {
                chatSession.setMessages(messageList);
                MessageEntity lastMsgId = messageList.get(messageList.size() - 1);
                if (lastMsgId != null && lastMsgId.getMsgId() > 0) {
                    chatSession.setMessageId(lastMsgId.getMsgId());
                }
            }
        }
        return chatSession;
    }

    /**
     * Entries that fail to parse are added as null rather than skipped.
     */
    public static List<MessageEntity> getAckMsgEntityList(JSONArray json, long mLoginId) throws JSONException {
        List<MessageEntity> msgList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            MessageEntity messageEntity = getAckMsgEntity(json.getJSONObject(i), mLoginId);
            msgList.add(messageEntity);
        }
        return msgList;
    }

    /**
     * mLoginId is not used here. The group ack parser needs only the element.
     */
    public static List<MessageEntity> getAckGroupMsgEntityList(JSONArray json, long mLoginId) throws JSONException {
        List<MessageEntity> msgList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            msgList.add(getAckGroupMsgEntity(json.getJSONObject(i)));
        }
        return msgList;
    }

    /**
     * mLoginId is not used here either. Each entry is parsed by getAckCircleMsgEntity.
     */
    public static List<MessageEntity> getAckCircleMsgEntityList(JSONArray json, long mLoginId) throws JSONException {
        List<MessageEntity> msgList = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            msgList.add(getAckCircleMsgEntity(json.getJSONObject(i)));
        }
        return msgList;
    }

    /**
     * Keeps only sender, recipient and message id. A missing msg_meta yields null, while a missing
     * id parses as -1.
     */
    public static MessageEntity getAckMsgEntity(JSONObject json, long mLoginId) {
        MessageEntity msgEntity = new MessageEntity();
        try {
            msgEntity.setFromId(parseLongFromString(json, "from_id"));
            msgEntity.setToId(parseLongFromString(json, "to_id"));
            JSONObject jsonObject = json.getJSONObject("msg_meta");
            msgEntity.setMsgId(parseLongFromString(jsonObject, "msg_id"));
        } catch (JSONException e) {
            msgEntity = null;
        }
        return msgEntity;
    }

    public static MessageEntity getAckGroupMsgEntity(JSONObject json) {
        GroupMessageEntity groupMsgEntity = new GroupMessageEntity();
        try {
            groupMsgEntity.setFromId(parseLongFromString(json, "from_id"));
            groupMsgEntity.setGroupId(parseLongFromString(json, "group_id"));
            JSONObject jsonObject = json.getJSONObject("msg_meta");
            groupMsgEntity.setMsgId(parseLongFromString(jsonObject, "msg_id"));
        } catch (JSONException e) {
            groupMsgEntity = null;
        }
        return groupMsgEntity;
    }

    /**
     * The circle_id is stored in the group id field of a GroupMessageEntity, since this ack entity
     * has no circle field of its own.
     */
    public static MessageEntity getAckCircleMsgEntity(JSONObject json) {
        GroupMessageEntity groupMsgEntity = new GroupMessageEntity();
        try {
            groupMsgEntity.setFromId(parseLongFromString(json, "from_id"));
            groupMsgEntity.setGroupId(parseLongFromString(json, "circle_id"));
            JSONObject jsonObject = json.getJSONObject("msg_meta");
            groupMsgEntity.setMsgId(parseLongFromString(jsonObject, "msg_id"));
        } catch (JSONException e) {
            groupMsgEntity = null;
        }
        return groupMsgEntity;
    }

    /**
     * Builds both a brief and a full group record with member count 0 and an empty name. Both are
     * saved, and then the full one is put in the GroupManager cache. If the database is not
     * initialised, the exception is logged before the cache step, and the entity is returned
     * uncached.
     */
    private static GroupEntity createEmptyGroup(long groupId) {
        GroupBriefEntity groupBriefEntity = new GroupBriefEntity();
        groupBriefEntity.setId(groupId);
        groupBriefEntity.setMemberCount(0);
        groupBriefEntity.setName("");
        GroupEntity groupEntity = new GroupEntity();
        groupEntity.setId(groupId);
        groupEntity.setMemberCount(0);
        groupEntity.setName("");
        try {
            DbInterface.getInstance().saveGroupBrief(groupBriefEntity);
            DbInterface.getInstance().saveGroup(groupEntity);
            GroupManager.getInstance().putGroupCache(groupEntity);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return groupEntity;
    }

    /**
     * optString also returns numeric JSON values as text, so both string and number ids parse. A
     * missing key gives -1. A value that is not an integer string, such as "12.5", throws
     * NumberFormatException, which the callers' JSONException handlers do not catch.
     */
    public static long parseLongFromString(JSONObject json, String key) {
        return Long.parseLong(json.optString(key, "-1"));
    }

    /**
     * The default is turned into text, so a missing key returns defVal. For example, defVal 0
     * gives "0", which parses as 0.
     */
    public static long parseLongFromString(JSONObject json, String key, long defVal) {
        return Long.parseLong(json.optString(key, String.valueOf(defVal)));
    }

}
