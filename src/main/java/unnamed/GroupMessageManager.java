/*
 * Runs the client side of group chat messaging. Incoming socket messages are deduplicated,
 * acknowledged, saved, and turned into session updates and EventBus notifications. Outgoing
 * messages are saved, uploaded first when they carry a file, then packed into protobuf and sent
 * over the socket. Group notification messages are parsed as JSON and applied to local group,
 * member and cache state before deciding whether the message itself is stored. The singleton
 * registers on the default EventBus and reacts to file upload results by sending or failing the
 * matching message, and in most methods a DB initialisation failure is printed and the following
 * steps still run.
 */
package unnamed;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.prirara.msg.db.dao.GroupMemberDao;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.group.entity.GroupBriefEntity;
import com.prirara.msg.group.entity.GroupEntity;
import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.protobuf.helper.ProtoBuf2JavaBean;
import com.prirara.msg.relation.entity.UserEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息管理类
 */
public class GroupMessageManager extends BaseManager {
    /**
     * Every trace in this class goes through this logger and is written to file under the tag
     * "IMGroupMessageManager".
     */
    SdkLogger              logger              = SdkLoggerFactory.getLoggerFor(GroupMessageManager.class);
    /**
     * Set by sendGroupMessage to the msgId it is about to send, just before the socket request is
     * issued, whatever the later outcome of that send.
     */
    public long            lastSentMessageId;
    /**
     * Lazily created instance handed out by getInstance.
     */
    private static GroupMessageManager instance;
    /**
     * Gates copying effect text and captions into the protobuf textContent field; it starts true
     * and no code in this class changes it.
     */
    private boolean enableEffectText = true;


    /**
     * Private so that instances come only from getInstance.
     */
    private GroupMessageManager() {
    }


    /**
     * 群消息发送的超时时长
     *
     * @param imMsgEntity 发送信息的容器
     * @return 超时时长(毫秒)
     */
    private long getTimeoutMillis(final GroupMessageEntity imMsgEntity) {
        long timeout;
        // Every message type reaches the same branch, because the listed media cases fall through
        // to default, so each send gets 3 * 60 * 1000 = 180000 ms.
        switch (imMsgEntity.getMessageType()) {
            case VIDEO:
            case AUDIO:
            case IMAGE:
            default:
                timeout = 3 * 60 * 1000;
                break;
        }
        return timeout;
    }

    /**
     * Double-checked creation: the outer null check skips locking once the instance exists, and
     * the inner check stops two threads that both passed the outer check from each constructing
     * one.
     */
    public static GroupMessageManager getInstance() {
        if (instance == null) {
            synchronized (GroupMessageManager.class) {
                if (instance == null) {
                    instance = new GroupMessageManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onStart() {
        // Registration is guarded because EventBus throws when the same subscriber registers
        // twice, so repeated onStart calls are harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Same guarded registration as onStart; calling it any number of times registers at most once.
     */
    public void registerToBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters only when registered, so a second call, or a call before any registration, does
     * nothing.
     */
    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Posts on the default bus; subscribers in POSTING mode, this class's onEvent among them, run
     * on the caller's thread before this returns.
     */
    public void postEvent(Object type) {
        EventBus.getDefault().post(type);
    }

    /**
     * Because of POSTING mode, the DB reads and the follow-up send below run on whatever thread
     * posted the upload result.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(GroupMessageEvent event) {
        logger.infoToFile("IMGroupMessageManager", "onEvent# " + event);
        final GroupMessageEvent.Type2 eventType = event.getType();
        GroupMessageEntity imBaseMsgEntity = event.getFirstMessage();
        switch (eventType) {
            case FILE_UPLOAD_FAILED:
                logger.infoToFile("IMGroupMessageManager", "onEvent#file upload Failure");
                // An entity that carries a bulk id is ignored by this handler, for both upload
                // outcomes.
                if (!IMMessageManager.hasBulkId(imBaseMsgEntity)) {
                    GroupMessageEntity imMsg = null;
                    try {
                        // The stored row is reloaded by local id so that its current status, not
                        // the copy inside the event, decides what happens.
                        imMsg = DbInterface.getInstance().getGroupMessageByLocalId(imBaseMsgEntity.getLocalMsgId());
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    // Only a row still at status 1 moves to 2. Status 1 is the value the send
                    // helpers and sendGroupMessage write before uploading or sending. A row at any
                    // other status is left as it is, and no failure events fire for it.
                    if (imMsg != null && imMsg.getStatus() == 1) {
                        imMsg.setStatus(2);
                        try {
                            DbInterface.getInstance().saveGroupMessage(imMsg);
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                        }
                        SessionManager.getInstance().updateSession(imMsg);
                        // The same event object is retyped and reposted. This subscriber receives
                        // it again synchronously, but the switch has no ACK_SEND_MESSAGE_FAILURE
                        // case, so the repost does not loop back into this branch.
                        event.setMessage(imMsg);
                        event.setType(GroupMessageEvent.Type2.ACK_SEND_MESSAGE_FAILURE);
                        postEvent(event);
                        postMessageFailed(imMsg);
                    }
                }
                break;
            case FILE_UPLOAD_SUCCESS:
                if (!IMMessageManager.hasBulkId(imBaseMsgEntity)) {
                    // After a successful upload the entity carried by the event goes straight to
                    // the protobuf send.
                    sendGroupMessage(imBaseMsgEntity);
                }
                break;
        }
    }

    /**
     * 对于Socket通道推送的消息数据进行统一的业务场景的处理
     * <p>
     * 需要进行重新组装
     *
     * @param recvMsg  消息ID以及实体类
     * @param fromUser 发送者
     */
    public void onRecvMessage(Message.GroupMsgInfo recvMsg, User.UserInfo fromUser) {
        // Start time for processTime, which the ack reports. For example, entering at 1000 ms and
        // reaching the ack at 1012 ms gives 12, which covers the duplicate lookup and the
        // conversions.
        long receiveNowTime = System.currentTimeMillis();
        if (recvMsg == null) {
            logger.infoToFile("IMGroupMessageManager", "onRecvMessage#decodeMessageInfo failed,cause by is null");
            return;
        }
        logger.infoToFile("IMGroupMessageManager", "onRecvMessage# msg:fromId|groupId|msgId" + recvMsg
                .getFromId() + "|"
                + recvMsg.getGroupId() + "|"
                + recvMsg.getMsgMeta().getMsgId());
        long msgId = recvMsg.getMsgMeta().getMsgId();
        GroupMessageEntity entity = null;
        try {
            // Deduplication by server msgId: an already stored message returns here. That also
            // skips the ack and every event for the repeat.
            entity = DbInterface.getInstance().getGroupMessageByMsgId(msgId);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (entity != null) {
            return;
        }
        GroupMessageEntity imEntity = ProtoBuf2JavaBean.getGroupMessageEntity(recvMsg);
        final UserEntity userEntity = ProtoBuf2JavaBean
                .getUserEntity(fromUser);
        // Sender uid, names, colour and avatar from the pushed user info replace those on the
        // converted entity; when fromUser converts to null, the entity keeps its own.
        if (userEntity != null) {
            imEntity.updatePeerFrom(userEntity.getUid(),
                    userEntity.getMainName(),
                    userEntity.getNickName(),
                    userEntity.getBackgroundColor(),
                    userEntity.getAvatar());
        }
        long processTime = System.currentTimeMillis() - receiveNowTime;
        logger.infoToFile("IMGroupMessageManager", "onRecvMessage# processTime:" + processTime);
        // The ack goes out before local handling, so it is sent even when handleGroupMessage later
        // drops or filters the message.
        ackReceiveMsg(imEntity, processTime);
        handleGroupMessage(imEntity);
    }

    /**
     * 处理收到的群消息：保存消息、更新会话，并在需要时发出接收通知
     *
     * @param imEntity 消息容器
     */
    public void handleGroupMessage(GroupMessageEntity imEntity) {
        // The session key depends on whether the current user is the sender, and it is computed
        // before any early return.
        String sessionKey = imEntity.buildSessionKey(imEntity
                .isFromId(LoginManager2.getInstance().getUserId()));
        // Every incoming message is marked status 3 before it is stored. markUploadFailed stops on
        // a stored 3, and the FILE_UPLOAD_FAILED branch only acts on 1, so neither path rewrites
        // such a row.
        imEntity.setStatus(3);
        // Ordinary messages whose sender is the current user are dropped here unsaved; group
        // notifications continue even when the current user triggered them.
        if (imEntity.getMessageType() != MessageType.NOTIFICATION_GROUP
                && imEntity.getFromId() == LoginManager2.getInstance().getUserId()) {
            return;
        }
        if (imEntity.getMessageType() == MessageType.NOTIFICATION_GROUP) {
            // A notification whose handler returns false may already have changed group state, but
            // it is never saved and no ReceivedMsg is posted for it.
            if (!shouldNotify(imEntity)) {
                return;
            }
        }
        try {
            DbInterface.getInstance().saveGroupMessage(imEntity);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        // The unread check and broadcast are attempted only when updateSession reports a change.
        if (SessionManager.getInstance().updateSession(imEntity)) {

            ChatSession session = SessionManager.getInstance().getSession(sessionKey);
            int unreadCount = 0;
            // The pending count gates the broadcast. With 4 pending the ReceivedMsg is withheld; a
            // session with 0 pending, or no session at all, gets one.
            if (session != null && session.getPendingCount() > 0) {
                unreadCount = session.getPendingCount();
            }
            if (unreadCount <= 0) {
                final ReceivedMsg msg = new ReceivedMsg();
                // Maps the message type to a ReceivedMsg type; a type not listed, such as DOODLE
                // or EMOJICON, becomes MSG_RECEIVED_GROUP_UNKNOWN.
                switch (imEntity.getMessageType()) {
                    case IMAGE:
                        msg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_GROUP_IMAGE;
                        break;
                    case VIDEO:
                        msg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_GROUP_VIDEO;
                        break;
                    case AUDIO:
                        msg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_GROUP_AUDIO;
                        break;
                    case TEXT:
                        msg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_GROUP_MESSAGE;
                        break;
                    case CAPTURE:
                        msg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_GROUP_CAPTURE;
                        break;
                    case SHAKE:
                        msg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_GROUP_SHAKE;
                        break;
                    case NOTIFICATION_GROUP:
                        msg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_GROUP_NOTIFICATION;
                        break;
                    default:
                        msg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_GROUP_UNKNOWN;
                }
                msg.data = imEntity;
                logger.infoToFile("IMGroupMessageManager", "onRecvMessage: " + imEntity);
                postEvent(msg);
            }
        }
    }

    /**
     * 这里负责拆出功能与通知类型来存储数据与检测门禁
     *
     * @param imEntity 分析消息的类型
     * @return 是否继续处理该消息
     */

    public boolean shouldNotify(GroupMessageEntity imEntity) {
        // Only NOTIFICATION_GROUP messages are inspected; any other message returns true and is
        // handled normally.
        if (imEntity.getMessageType() == MessageType.NOTIFICATION_GROUP) {
            final long myUid = LoginManager2.getInstance().getUserId();
            // For group messages getGroupId yields the group id. The same value is sent as peerId
            // and groupId elsewhere in this class.
            final long groupId = imEntity.getGroupId();
            // The cast requires every group notification to carry a NoticeMessageBody; any other
            // body type throws ClassCastException out of handleGroupMessage.
            NoticeMessageBody body = (NoticeMessageBody) imEntity.getMessageBody();
            final int subTag = body.getCode();
            String noticeJson = body.getContent();
            // Without JSON content there is nothing to apply, so the notification is simply
            // stored.
            if (noticeJson == null) {
                return true;
            }
            // Dispatches on the body code: 2003 goes to applyGroupInfoUpdate, 2001 and 2002 to
            // handleInviteNotification, 2004 and 2005 to handleKickNotification, and 2006 and 2008
            // to handleStatusNotification. Any other code falls through and returns true.
            if (subTag == 2003) {
                return applyGroupInfoUpdate(groupId, noticeJson);
            } else if (subTag == 2001 || subTag == 2002) {
                return handleInviteNotification(groupId, noticeJson, subTag, imEntity.getFromId(), myUid);
            } else if (subTag == 2004 || subTag == 2005) {
                return handleKickNotification(groupId, noticeJson, subTag, myUid);
            } else if (subTag == 2006 || subTag == 2008) {
                return handleStatusNotification(groupId, noticeJson, subTag, myUid);
            }
        }

        return true;
    }

    // 2003: 群信息更新
    private boolean applyGroupInfoUpdate(long groupId, String json) {
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(json);
            // A notice with a missing or empty "text" changes nothing locally but still returns
            // true, so the message is stored.
            if (TextUtils.isEmpty(dataJson.optString("text"))) {
                return true;
            }
            // optInt gives 0 for a missing sub_code, which matches neither branch, so nothing is
            // written.
            final int subCode = dataJson.optInt("sub_code");
            if (subCode == 1) {
                // name
                final String groupName = dataJson.optString("name");
                // optString returns "" for a missing key, so the name is applied only when it is
                // present and non-empty.
                if (!TextUtils.isEmpty(groupName)) {
                    try {
                        DbInterface.getInstance().setGroupName(groupId, groupName);
                        // The name and flag are written first, and the group is then re-read so
                        // that the cache receives the row as stored.
                        DbInterface.getInstance().setGroupFlag(groupId, false);
                        GroupEntity group = DbInterface.getInstance().getGroup(groupId);
                        GroupManager.getInstance().putGroupCache(group);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    GroupEvent evt = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
                    // The group id travels in the event's timestamp field, as in every GroupEvent
                    // posted by this class.
                    evt.setTimestamp(groupId);
                    postEvent(evt);
                }
            } else if (subCode == 2) {
                // lucky_color
                final int luckyColor = dataJson.optInt("lucky_color");
                // optInt returns 0 when lucky_color is absent, so a missing key passes this check
                // and writes 0 as the group status; only an explicit negative value is ignored.
                if (luckyColor >= 0) {
                    try {
                        DbInterface.getInstance().setGroupStatus(groupId, luckyColor);
                        GroupEntity group = DbInterface.getInstance().getGroup(groupId);
                        GroupManager.getInstance().putGroupCache(group);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    GroupEvent evt = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
                    evt.setTimestamp(groupId);
                    postEvent(evt);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This method returns true on every path, including after a JSON parse failure.
        return true;
    }

    /**
     * Rebuilds the brief and full group rows from an invite payload and refreshes the cache. With
     * code 2001 the normalised uids string is stored as the encrypted name; with 2002 any existing
     * rows are deleted first. A missing or empty name skips every local write. When someone other
     * than the current user sent the notice, fetchGroupInfoAndUsers runs afterwards even if
     * parsing or DB access failed. The method always returns true.
     */
    private boolean handleInviteNotification(long groupId, String json, int tag, long fromId, long myUid) {
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(json);
            final String groupName = dataJson.optString("name");
            if (!TextUtils.isEmpty(groupName)) {
                // The lucky_color value from the payload is passed to withMemberCount on both
                // builders.
                final int luckyColor = dataJson.optInt("lucky_color");
                GroupBriefEntity groupBrief = new GroupBriefEntity.Builder(groupId)
                        .withName(groupName)
                        .withMemberCount(luckyColor)
                        .build();
                GroupEntity group = new GroupEntity.Builder(groupId)
                        .withName(groupName)
                        .withMemberCount(luckyColor)
                        .build();
                if (tag == 2001) {
                    // uids
                    String uids = GroupManager.normalizeUserJson(dataJson.optJSONArray("uids"));
                    // An empty normalised uid string leaves the encrypted name unset on both rows.
                    if (!TextUtils.isEmpty(uids)) {
                        groupBrief.setEncryptedName(uids);
                        group.setEncryptedName(uids);
                    }
                    DbInterface.getInstance().saveGroupBrief(groupBrief);
                    DbInterface.getInstance().saveGroup(group);
                    GroupManager.getInstance().putGroupCache(group);
                    GroupEvent evt = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP);
                    evt.setTimestamp(groupId);
                    postEvent(evt);
                } else if (tag == 2002) {
                    // Delete-then-save: any existing group and brief rows are removed, so the
                    // saved rows reflect only this payload.
                    if (DbInterface.getInstance().getGroup(groupId) != null) {
                        DbInterface.getInstance().deleteGroup(groupId);
                        DbInterface.getInstance().deleteGroupBrief(groupId);
                    }
                    DbInterface.getInstance().saveGroupBrief(groupBrief);
                    DbInterface.getInstance().saveGroup(group);
                    GroupManager.getInstance().putGroupCache(group);
                    GroupEvent evt = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_SOMEONE_HAS_BEEN_INVITED_INTO_GROUP);
                    evt.setTimestamp(groupId);
                    postEvent(evt);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        // This check sits after the try, so an exception above does not prevent the fetch.
        if (fromId != myUid) {
            GroupManager.getInstance().fetchGroupInfoAndUsers(groupId);
        }

        return true;
    }

    /**
     * Applies member removals for codes 2004 and 2005 and returns whether the notice should be
     * stored. Code 2005 acts only when "text" is non-empty; 2004 has no text check but first
     * applies a positive owner_uid. A present delete_uids array goes to removeGroupMembers, a
     * kicked-out event follows if the current user was removed, and a member-left event follows
     * every time. A 2005 notice without delete_uids returns false; other paths, JSON errors
     * included, return true.
     */
    private boolean handleKickNotification(long groupId, String json, int tag, long myUid) {
        JSONObject dataJson = null;
        if (tag == 2005) {
            try {
                dataJson = new JSONObject(json);
                if (!TextUtils.isEmpty(dataJson.optString("text"))) {
                    // delete_uids
                    JSONArray deleteUids = dataJson.optJSONArray("delete_uids");
                    if (deleteUids != null) {
                        boolean ret = removeGroupMembers(groupId, deleteUids, myUid);
                        if (ret) {
                            GroupEvent evt = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT);
                            evt.setTimestamp(groupId);
                            postEvent(evt);
                        }
                        GroupEvent evt2 = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_SOMEONE_HAS_LEFT_GROUP);
                        evt2.setTimestamp(groupId);
                        postEvent(evt2);
                        return ret;
                    } else {
                        return false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag == 2004) {
            try {
                dataJson = new JSONObject(json);
                // The owner is changed only when owner_uid parses to a positive value.
                final long owner = Json2JavaBean.parseLongFromString(dataJson, "owner_uid");
                if (owner > 0) {
                    GroupManager.getInstance().setMemberOwner(groupId, owner);
                }
                // delete_uids
                JSONArray deleteUids = dataJson.optJSONArray("delete_uids");
                if (deleteUids != null) {
                    boolean quitted = removeGroupMembers(groupId, deleteUids, myUid);
                    if (quitted) {
                        GroupEvent evt = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT);
                        evt.setTimestamp(groupId);
                        postEvent(evt);
                    }
                    GroupEvent evt2 = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_SOMEONE_HAS_LEFT_GROUP);
                    evt2.setTimestamp(groupId);
                    postEvent(evt2);

                    // Worked case with myUid 42 and delete_uids [7]: if owner_uid is 42, quitted
                    // is false but the method returns true because the current user became owner.
                    // If owner_uid is 9, it returns false and the notice is not stored.
                    return quitted || (owner == myUid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * Marks each listed uid as ROLE_GROUP_OUTCAST and returns true when the current user is among
     * them. The group row is loaded once, before the loop. Its encrypted name is stripped of each
     * removed uid in turn, and only a net change updates the cache and posts an info-update event.
     */
    private boolean removeGroupMembers(long groupId, JSONArray deleteUids, long myUid) throws JSONException {
        String oldEncryptedName = null, encryptedName = null;
        GroupEntity group = null;
        try {
            group = DbInterface.getInstance().getGroup(groupId);
            if (group != null) {
                encryptedName = group.getEncryptedName();
                // The original value is kept so that a change can be detected after the loop.
                oldEncryptedName = encryptedName;
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

        boolean quitted = false;
        for (int i = 0, n = deleteUids.length(); i < n; ++i) {
            long uid = deleteUids.optLong(i);
            // Processing stops at the first uid that is not positive, so for [5, 0, 8] only 5 is
            // removed. optLong returns 0 for an entry it cannot read as a number, so such an entry
            // also ends the loop.
            if (uid <= 0) {
                break;
            }
            try {
                DbInterface.getInstance().setGroupMemberRole(groupId, uid, GroupMemberDao.GroupMemberRole.ROLE_GROUP_OUTCAST);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            if (uid == myUid) {
                quitted = true;
                try {
                    // 1 << 10 is 1024; the same value is written as the stored group type and as
                    // the cached entity's flags.
                    DbInterface.getInstance().setGroupType(groupId, 1 << 10);
                    if (group != null) {
                        group.setFlags((1 << 10));
                        GroupManager.getInstance().putGroupCache(group);
                    }
                    quitted = true;
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
            }

            // contains is only a substring pre-check on the uid's decimal form. removeUserFromJson
            // performs the removal on the accumulated string, so several uids are stripped one
            // after another.
            if (group != null && group.usesEncryptedName() && !TextUtils.isEmpty(encryptedName)
                    && encryptedName.contains(String.valueOf(uid))) {
                encryptedName = GroupManager.removeUserFromJson(encryptedName, uid);
            }
        }

        // The comparison is against the value loaded before the loop, so one event covers all
        // removals; an empty original skips the update entirely.
        if (group != null && group.usesEncryptedName() && !TextUtils.isEmpty(oldEncryptedName)
                && !oldEncryptedName.equals(encryptedName)) {
            group.setEncryptedName(encryptedName);
            GroupManager.getInstance().updateGroupCache(group);
            GroupEvent evt = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
            evt.setTimestamp(groupId);
            postEvent(evt);
        }

        return quitted;
    }

    /**
     * Handles codes 2006 and 2008. For 2006 it returns true once parsing is done: sub_code 3
     * writes "status" as the group type and posts a banned event when isFlag8Set holds for it, and
     * sub_code 1 renames the group as applyGroupInfoUpdate does. Code 2008 follows the 2004
     * removal path but needs a non-empty "text", and a missing delete_uids returns false.
     */
    private boolean handleStatusNotification(long groupId, String json, int tag, long myUid) {
        JSONObject dataJson = null;
        if (tag == 2006) {
            try {
                dataJson = new JSONObject(json);
                final int subCode = dataJson.optInt("sub_code");
                if (subCode == 3) {
                    // 群状态
                    final int groupType = dataJson.optInt("status");
                    // optInt yields 0 for a missing status, and that 0 is still written as the
                    // group type.
                    try {
                        DbInterface.getInstance().setGroupType(groupId, groupType);
                        GroupEntity group = DbInterface.getInstance().getGroup(groupId);
                        // The group is re-read after the write so that the cache holds the stored
                        // row.
                        GroupManager.getInstance().putGroupCache(group);
                    } catch (DBInitialFailedException e) {
                        e.printStackTrace();
                    }
                    if (GroupEntity.isFlag8Set(groupType)) {
                        GroupEvent evt = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_YOUR_GROUP_HAS_BEEN_BANNED);
                        evt.setTimestamp(groupId);
                        postEvent(evt);
                    }
                } else if (subCode == 1) {
                    // name
                    final String groupName = dataJson.optString("name");
                    // Same rename sequence as sub_code 1 of applyGroupInfoUpdate: the name and
                    // flag are written, the group is re-read into the cache, and an info-update
                    // event is posted.
                    if (!TextUtils.isEmpty(groupName)) {
                        try {
                            DbInterface.getInstance().setGroupName(groupId, groupName);
                            DbInterface.getInstance().setGroupFlag(groupId, false);
                            GroupEntity group = DbInterface.getInstance().getGroup(groupId);
                            GroupManager.getInstance().putGroupCache(group);
                        } catch (DBInitialFailedException e) {
                            e.printStackTrace();
                        }
                        GroupEvent evt = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_GROUP_INFO_UPDATE);
                        evt.setTimestamp(groupId);
                        postEvent(evt);
                    }
                }

                return true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag == 2008) {
            try {
                dataJson = new JSONObject(json);
                if (!TextUtils.isEmpty(dataJson.optString("text"))) {
                    // The owner is updated before the removals, so the returned value can reflect
                    // both.
                    final long owner = Json2JavaBean.parseLongFromString(dataJson, "owner_uid");
                    if (owner > 0) {
                        GroupManager.getInstance().setMemberOwner(groupId, owner);
                    }
                    // delete_uids
                    JSONArray deleteUids = dataJson.optJSONArray("delete_uids");
                    if (deleteUids != null) {
                        boolean ret = removeGroupMembers(groupId, deleteUids, myUid);
                        if (ret) {
                            GroupEvent evt = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_YOU_HAVE_BEEN_KICKED_OUT);
                            evt.setTimestamp(groupId);
                            postEvent(evt);
                        }
                        GroupEvent evt2 = new GroupEvent(GroupEvent.Type2.GROUP_NOTIFICATION_SOMEONE_HAS_LEFT_GROUP);
                        evt2.setTimestamp(groupId);
                        postEvent(evt2);
                        // Returns true when the current user was removed or is the new owner;
                        // otherwise false keeps the notice from being stored.
                        return ret || (owner == myUid);
                    } else {
                        return false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    /**
     * 收到消息后向服务器回复ACK
     *
     * @param message 需要ACK的消息的内容
     */
    public void ackReceiveMsg(GroupMessageEntity message, long processTime) {
        // For a group message the group id is sent as the ack's peer id.
        long peerId = message.getGroupId();
        long loginId = LoginManager2.getInstance().getUserId();
        // Invalid ids are only reported here; the ack is still built and sent with them.
        if (peerId <= 0 || loginId <= 0) {
            SessionErrorReporter.reportInvalidUid(context, "loginId=" + loginId + message.toString());
        }
        logger.infoToFile("IMGroupMessageManager", "ackReceiveMsg -> msg:"
                + message.getMsgId() + " groupid:"
                + peerId + " fromid:"
                + message.getFromId());
        Message.SessionType sessionType = Message.SessionType.forNumber(message.getSessionType());

        final Message.MsgSentAck ack = Message.MsgSentAck.newBuilder()
                .setMsgId(message.getMsgId())
                .setPeerId(peerId)
                .setUserId(loginId)
                .setSessionType(sessionType)
                .setProcessTime(processTime).build();
        // No callback is attached to the ack, unlike the message send in sendGroupMessage.
        SocketManager.getInstance().sendRequest(ack, 3, 523);
    }

    /**
     * 将消息标记为已读
     *
     * @param imEntity 需要标记的消息实例
     */
    public void ackReadMsg(final GroupMessageEntity imEntity) {
        logger.infoToFile("IMGroupMessageManager", "ackReadMsg#ackReadMsg msg:fromId|groupId|msgId"
                + imEntity.getFromId() + "|"
                + imEntity.getGroupId() + "|"
                + imEntity.getMsgId());
        // Read marking is local only: no request is sent to the server from here.
        markAsRead(imEntity);
    }

    /**
     * 给系统内部做出消息已读的标记
     *
     * @param imMsg 需要标记实体类
     */
    private void markAsRead(GroupMessageEntity imMsg) {
        if (imMsg != null) {
            // The displayed flag is set to 1 and saved before the session counter is adjusted.
            imMsg.setDisplayed(1);
            try {
                DbInterface.getInstance().saveGroupMessage(imMsg);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            ChatSession session = SessionManager.getInstance().getSession(imMsg.getSessionKey());
            if (session != null) {
                int unreadCount = session.getUnreadCount();
                // The decrement stops at zero, so 3 becomes 2 and 0 stays 0; the session is saved
                // in either case.
                if (unreadCount > 0) {
                    unreadCount--;
                    session.setUnreadCount(unreadCount);
                }
                SessionManager.getInstance().saveSession(session);
            }
        }
    }

    /**
     * Turns a server send-error response into events by error code. Codes 3 and 6 put the
     * response's toId in the event's ack time field. Codes 1, 2 and 5 post a failure event plus a
     * MsgFailedType built from fromId and toId. Codes 12 and 13 post fresh event objects, 13 with
     * the server's error text. Any other code posts a failure event with no message attached.
     */
    public void onSendError(final Message.MsgSendError sendErrorRsp) {
        GroupMessageEvent ev = new GroupMessageEvent();
        switch (sendErrorRsp.getErrorCodeValue()) {
            case 3:
                ev.setType(GroupMessageEvent.Type2.NOT_GROUP_MEMBER);
                ev.setAckTime(sendErrorRsp.getToId());
                postEvent(ev);
                break;
            case 1:
            case 2:
            case 5:
                ev.setType(GroupMessageEvent.Type2.ACK_SEND_MESSAGE_FAILURE);
                postEvent(ev);
                long fromId = sendErrorRsp.getFromId();
                long msgId = sendErrorRsp.getToId();
                // This entity is new and never saved: it carries only fromId and the toId value,
                // set as its group id, and no stored message changes here.
                GroupMessageEntity dummyMsg = new GroupMessageEntity();
                dummyMsg.setFromId(fromId);
                dummyMsg.setGroupId(msgId);
                postMessageFailed(dummyMsg);
                logger.infoToFile("IMGroupMessageManager", "onSendError, server failed or invalid msg:"
                        + sendErrorRsp.getToId());
                break;
            case 6:
                ev.setType(GroupMessageEvent.Type2.RISK_GROUP);
                ev.setAckTime(sendErrorRsp.getToId());
                postEvent(ev);
                break;
            case 12:
                GroupMessageEvent ev2 = new GroupMessageEvent();
                ev2.setType(GroupMessageEvent.Type2.NOT_SUPPORT_VERSION);
                postEvent(ev2);
                logger.infoToFile("IMGroupMessageManager", "onSendError, NOT_SUPPORT_VERSION_VALUE");
                break;
            case 13:
                GroupMessageEvent ev3 = new GroupMessageEvent();
                ev3.setType(GroupMessageEvent.Type2.COMMON_ERROR);
                ev3.setError(sendErrorRsp.getErrMsg());
                postEvent(ev3);
                logger.infoToFile("IMGroupMessageManager", "onSendError, COMMON_ERROR_VALUE");
                break;
            default:
                ev.setType(GroupMessageEvent.Type2.ACK_SEND_MESSAGE_FAILURE);
                postEvent(ev);
                logger.infoToFile("IMGroupMessageManager", "onSendError, default error:" + sendErrorRsp
                        .getToId());
                break;
        }
    }

    /**
     * Attaches the entity as the payload of MsgFailedType.MSG_FAILED_MESSAGE and posts that value
     * on the bus.
     */
    final void postMessageFailed(GroupMessageEntity dummyMsg) {
        MsgFailedType type = MsgFailedType.MSG_FAILED_MESSAGE;
        type.setPayload(dummyMsg);
        postEvent(type);
    }

    /**
     * 将消息打包为协议数据并通过Socket发送
     *
     * @param imEntity {@link MessageEntity} 消息实体
     */
    public void sendGroupMessage(GroupMessageEntity imEntity) {
        logger.infoToFile("IMGroupMessageManager", "sendGroupMessage# start sendGroupMessage, msg: " + imEntity);
        // The body's toString bytes, in the platform default charset, are gzip-compressed; these
        // compressed bytes become msgBody in the protobuf.
        byte[] content = ZipUtils.gzipCompress(imEntity.getMessageBody().toString().getBytes());
        // Precondition: msgId must be positive according to IdGenerator. Otherwise a
        // RuntimeException is thrown before any status or DB change.
        if (!IdGenerator.getInstance().isPositive(imEntity.getMsgId())) {
            throw new RuntimeException("#sendGroupMessage# msgId is wrong,cause by 0!");
        }
        SendMode mode = imEntity.getResendState();
        // Any send mode with a nonzero value marks the meta as a resend; resendMessage sets
        // USER_RESEND and resendAutoMessages sets AUTO_RESEND before calling here.
        boolean isResend = mode.getValue() != 0;
        Message.MsgMeta msgMeta = Message.MsgMeta.newBuilder()
                .setMsgId(imEntity.getMsgId())
                .setLocalMsgId(imEntity.getLocalMsgId())
                .setIsResend(isResend)
                .setCreatedAt(imEntity.getCreated())
                .setStatisticsType(imEntity.getStatisticsType())
                .build();
        Message.MsgData.Builder msgData = Message.MsgData.newBuilder();
        // textContent is added only when the flag is on and the entity already has text.
        if(enableEffectText && imEntity.getTextContent() != null) {
            msgData = msgData.setTextContent(imEntity.getTextContent());
        }
        Message.MsgData data = msgData.setMsgBody(ByteString.copyFrom(content)).setMsgTypeValue(imEntity.getMessageType().getValue()).build();
        Message.GroupMsgInfo groupMsg = Message.GroupMsgInfo.newBuilder()
                .setFromId(imEntity.getFromId()).setGroupId(imEntity.getGroupId())
                .setMsgData(data)
                .setMsgMeta(msgMeta)
                .build();
        // Status 1 and the DB update happen before the socket call, so the stored row shows 1 from
        // the moment the request is handed to SocketManager.
        imEntity.setStatus(1);
        lastSentMessageId = imEntity.getMsgId();
        try {
            DbInterface.getInstance().updateGroupMessage(imEntity);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        // Image, video and audio paths post SENDING_MESSAGE themselves before uploading, so it is
        // posted here only for other types, which avoids a second event.
        if (!imEntity.getMessageType().equals(MessageType.IMAGE) && !imEntity.getMessageType().equals(MessageType
                .VIDEO) && !imEntity.getMessageType().equals(MessageType.AUDIO)) {
            postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.SENDING_MESSAGE, imEntity));
        }
        logger.infoToFile("IMGroupMessageManager", "sendGroupMessage#sending Request msg : fromId|toId|msgId|sessionKey|type|status"
                + imEntity.getFromId() + "|"
                + imEntity.getGroupId() + "|"
                + imEntity.getMsgId() + "|"
                + imEntity.getSessionKey() + "|"
                + imEntity.getMessageType() + "|" + imEntity.getStatus());
        // The callback receives the timeout from getTimeoutMillis together with the send mode
        // captured above.
        SocketManager.getInstance().sendRequest(groupMsg, 3, 517,
                new GroupMessageSendCallback(this, getTimeoutMillis(imEntity), imEntity, mode));
    }

    /**
     * 保存消息并发送，图片、视频和语音消息先标记为发送中
     *
     * @param imageMessage 消息实体
     */
    public void saveAndSendMessage(GroupMessageEntity imageMessage) {
        // Fills textContent from effect data only while it is unset. Effect-type text reads "text"
        // from the body JSON, and images and videos read their caption extras. Any exception, such
        // as a missing text_type extra or malformed JSON, is swallowed, and the message continues
        // without textContent.
        if(enableEffectText && imageMessage.getTextContent() == null) {
            try {
                if (imageMessage.getMessageType() == MessageType.TEXT) {
                    if (imageMessage.getExtraStringStrict("text_type").equals("effect") && imageMessage.getMessageBody() instanceof ContentMessageBody) {
                        final ContentMessageBody cmb = (ContentMessageBody) imageMessage.getMessageBody();
                        final JSONObject contentJson = new JSONObject(cmb.getContent());
                        final String text = contentJson.getString("text");
                        if(text != null) {
                            imageMessage.setTextContent(text);
                        }
                    }
                } else if (imageMessage.getMessageType() == MessageType.IMAGE) {
                    String caption = imageMessage.getExtraString("message_picture_effect_text", null);
                    if (caption != null) {
                        imageMessage.setTextContent(caption);
                    }
                } else if (imageMessage.getMessageType() == MessageType.VIDEO) {
                    String caption = imageMessage.getExtraString("message_video_effect_text", null);
                    if (caption != null) {
                        imageMessage.setTextContent(caption);
                    }
                }
            } catch (Exception e) {
            }
        }
        // Status 0 is stored and CREATE_MESSAGE posted first; image, video and audio then move to
        // status 1 with SENDING_MESSAGE.
        imageMessage.setStatus(0);
        try {
            // This try wraps the whole sequence, so a DB initialisation failure on the first save
            // also skips the events, the session update and the send.
            DbInterface.getInstance().saveGroupMessage(imageMessage);
            postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.CREATE_MESSAGE, imageMessage));
            if (imageMessage.getMessageType() == MessageType.IMAGE || imageMessage
                    .getMessageType() == MessageType.VIDEO || imageMessage
                    .getMessageType() == MessageType.AUDIO) {
                imageMessage.setStatus(1);
                DbInterface.getInstance().saveGroupMessage(imageMessage);
                postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.SENDING_MESSAGE, imageMessage));
            }
            SessionManager.getInstance().updateSession(imageMessage);
            // Unlike sendImageMessage, sendVideoFile and sendAudioFile, this path never calls
            // uploadFile; the entity goes straight to sendGroupMessage.
            sendGroupMessage(imageMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }

    }

    public void sendTextMessage(GroupMessageEntity textMessage) {
        // Same effect-text extraction as the TEXT branch of saveAndSendMessage, applied without
        // checking the message type.
        if(enableEffectText && textMessage.getTextContent() == null) {
            try {
                if (textMessage.getExtraStringStrict("text_type").equals("effect") && textMessage.getMessageBody() instanceof ContentMessageBody) {
                    final ContentMessageBody cmb = (ContentMessageBody) textMessage.getMessageBody();
                    final JSONObject contentJson = new JSONObject(cmb.getContent());
                    final String text = contentJson.getString("text");
                    if(text != null) {
                        textMessage.setTextContent(text);
                    }
                }
            } catch (Exception e) {
            }
        }
        textMessage.setStatus(0);
        // Unlike saveAndSendMessage, a failed save here is only printed, and the session update,
        // event and send still happen.
        try {
            DbInterface.getInstance().saveGroupMessage(textMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().updateSession(textMessage);
        postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.CREATE_MESSAGE, textMessage));
        sendGroupMessage(textMessage);

    }

    /**
     * 保存消息并发送，涂鸦文件需要先上传
     *
     * @param doodleMessage 消息实体
     */
    public void saveAndSendFileMessage(GroupMessageEntity doodleMessage) {
        // The message is stored at status 0 and announced, then sendDoodleMessage chooses between
        // an upload and a direct send.
        doodleMessage.setStatus(0);
        try {
            DbInterface.getInstance().saveGroupMessage(doodleMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().updateSession(doodleMessage);
        postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.CREATE_MESSAGE, doodleMessage));
        sendDoodleMessage(doodleMessage);
    }

    /**
     * Only content bodies whose text_type is "file_doodles" are uploaded first. Everything else is
     * sent directly, as is a content body without a text_type.
     */
    private void sendDoodleMessage(GroupMessageEntity imMessage) {
        try {
            String textType = null;
            if (imMessage.getMessageBody() instanceof ContentMessageBody) {
                final ContentMessageBody cmb = (ContentMessageBody) imMessage.getMessageBody();
                final JSONObject contentJson = cmb.getContentJson();
                textType = contentJson.getString("text_type");
            }
            final String TextType_File = ("file_doodles");

            if (textType != null && textType.equals(TextType_File)) {
                // The upload reads the file path from the ContentMessageBody, because DOODLE is
                // not one of the FileMessageBody types in uploadFileToServer.
                uploadFile(imMessage);
            } else {
                sendGroupMessage(imMessage);
            }
        } catch (JSONException e) {
            sendGroupMessage(imMessage);
        }
    }

    /**
     * Plain path: no effect text and no upload; the message is saved, the session updated,
     * CREATE_MESSAGE posted and the message sent.
     */
    public void saveAndSendPlainMessage(GroupMessageEntity plainMessage) {
        plainMessage.setStatus(0);
        try {
            DbInterface.getInstance().saveGroupMessage(plainMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().updateSession(plainMessage);
        postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.CREATE_MESSAGE, plainMessage));
        sendGroupMessage(plainMessage);
    }

    public void sendSingleImage(GroupMessageEntity imageMessage, boolean autoSend) {
        logger.infoToFile("IMGroupMessageManager", "sendSingleImage#create message");
        // The image caption extra becomes textContent only when none is set yet.
        if(enableEffectText && imageMessage.getTextContent() == null) {
            String caption = imageMessage.getExtraString("message_picture_effect_text", null);
            if (caption != null) {
                imageMessage.setTextContent(caption);
            }
        }
        imageMessage.setStatus(0);
        try {
            DbInterface.getInstance().saveGroupMessage(imageMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().updateSession(imageMessage);
        postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.CREATE_MESSAGE, imageMessage));
        // sendImageMessage then moves the message to status 1 and starts the upload.
        sendImageMessage(imageMessage, autoSend);
    }

    /**
     * Stores status 1, posts SENDING_MESSAGE and starts the upload. sendGroupMessage is not called
     * here; onEvent calls it when a FILE_UPLOAD_SUCCESS event arrives for the message.
     */
    public void sendImageMessage(GroupMessageEntity imageMessage, boolean autoSend) {
        imageMessage.setStatus(1);
        try {
            DbInterface.getInstance().saveGroupMessage(imageMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().updateSession(imageMessage);
        postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.SENDING_MESSAGE, imageMessage));
        uploadFile(imageMessage);
    }

    /**
     * Same flow as sendSingleImage but for video: it takes the video caption extra, stores status
     * 0, posts CREATE_MESSAGE, then hands over to sendVideoFile.
     */
    public void sendVideoMessage(GroupMessageEntity videoMessage, boolean autoSend) {
        if(enableEffectText && videoMessage.getTextContent() == null) {
            String caption = videoMessage.getExtraString("message_video_effect_text", null);
            if (caption != null) {
                videoMessage.setTextContent(caption);
            }
        }
        videoMessage.setStatus(0);
        try {
            DbInterface.getInstance().saveGroupMessage(videoMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().updateSession(videoMessage);
        postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.CREATE_MESSAGE, videoMessage));
        sendVideoFile(videoMessage, autoSend);
    }

    /**
     * Video counterpart of sendImageMessage: it stores status 1, posts SENDING_MESSAGE and
     * uploads, and the protobuf send waits for the upload result in onEvent.
     */
    public void sendVideoFile(GroupMessageEntity videoMessage, boolean autoSend) {
        videoMessage.setStatus(1);
        try {
            DbInterface.getInstance().saveGroupMessage(videoMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().updateSession(videoMessage);
        postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.SENDING_MESSAGE, videoMessage));
        uploadFile(videoMessage);
    }


    /**
     * Audio takes no caption; it stores status 0, posts CREATE_MESSAGE and continues in
     * sendAudioFile.
     */
    public void sendAudioMessage(GroupMessageEntity audioMessage, boolean autoSend) {
        audioMessage.setStatus(0);
        try {
            DbInterface.getInstance().saveGroupMessage(audioMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().updateSession(audioMessage);
        postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.CREATE_MESSAGE, audioMessage));
        sendAudioFile(audioMessage, autoSend);

    }

    /**
     * Audio counterpart of sendImageMessage: it stores status 1, posts SENDING_MESSAGE and
     * uploads.
     */
    public void sendAudioFile(GroupMessageEntity audioMessage, boolean autoSend) {
        audioMessage.setStatus(1);
        try {
            DbInterface.getInstance().saveGroupMessage(audioMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().updateSession(audioMessage);
        postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.SENDING_MESSAGE, audioMessage));
        uploadFile(audioMessage);
    }

    /**
     * Retries a message. One whose msgId is not positive is not sent: it is stored with status 3,
     * an ACK_SEND_MESSAGE_OK event is posted and the session refreshed. Otherwise it is marked
     * USER_RESEND with its bulk id cleared, saved, and routed by type: media back through upload,
     * DOODLE through the doodle check, TEXT and EMOJICON straight to sendGroupMessage. Any other
     * type throws IllegalArgumentException.
     */
    public void resendMessage(GroupMessageEntity imMsgInfo, boolean asyncDownload) {
        if (imMsgInfo == null) {
            logger.logFormatted("chat#resendMessage msgInfo is null or already send success!");
        } else {
            if (!IdGenerator.getInstance().isPositive(imMsgInfo.getMsgId())) {
                imMsgInfo.setStatus(3);
                try {
                    DbInterface.getInstance().saveGroupMessage(imMsgInfo);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                postEvent(new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_OK, imMsgInfo));
                SessionManager.getInstance().updateSession(imMsgInfo);
                return;
            }
            imMsgInfo.setResendState(SendMode.USER_RESEND);
            // Bulk id 0 is also the value resendAutoMessages requires before it retries a message.
            imMsgInfo.setBulkId(0L);
            DbInterface.getInstance().saveMessage(imMsgInfo);
            SessionManager.getInstance().updateSession(imMsgInfo);
            switch (imMsgInfo.getMessageType()) {
                case IMAGE:
                    sendImageMessage(imMsgInfo, asyncDownload);
                    break;
                case VIDEO:
                    sendVideoFile(imMsgInfo, asyncDownload);
                    break;
                case AUDIO:
                    sendAudioFile(imMsgInfo, asyncDownload);
                    break;
                case DOODLE:
                    sendDoodleMessage(imMsgInfo);
                    break;
                case TEXT:
                    sendGroupMessage(imMsgInfo);
                    break;
                case EMOJICON:
                    sendGroupMessage(imMsgInfo);
                    break;
                default:
                    throw new IllegalArgumentException("#resendMessage#enum type is wrong!!,cause by displayType" +
                            imMsgInfo.getMessageType());
            }
        }
    }

    private void uploadFile(GroupMessageEntity imMsgInfo) {
        uploadFileToServer(imMsgInfo);
    }

    private void uploadFileToServer(final GroupMessageEntity entity) {

        String filePath = null;
        // Image, video and audio bodies are read as FileMessageBody; every other type is cast to
        // ContentMessageBody, so a body of neither class throws ClassCastException.
        if (entity.getMessageType() == MessageType.AUDIO ||
                entity.getMessageType() == MessageType.VIDEO || entity
                .getMessageType() == MessageType.IMAGE) {
            FileMessageBody fc = (FileMessageBody) entity.getMessageBody();
            filePath = fc.getFilePath();
        } else {
            ContentMessageBody fc = (ContentMessageBody) entity.getMessageBody();
            filePath = fc.getFilePath();
        }

        File file = new File(filePath);
        // A missing or empty file fails locally through markUploadFailed with a reason code, and
        // no network request is made.
        if (!file.exists()) {
            markUploadFailed(entity, "file_does_not_exist");
            return;
        }
        final long size = file.length();
        if (size <= 0) {
            markUploadFailed(entity, "file_size_is_0");
            return;
        }


        String fileName = file.getName();
        // The extension is the text after the last dot, so "clip.mp4" gives "mp4". A name with no
        // dot gives the whole name, because lastIndexOf returns -1 and the substring starts at 0.
        String mName = fileName.substring(fileName.lastIndexOf(".") + 1);
        String accessToken = LoginManager2.getInstance().getLoginToken();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("access_token", accessToken);
        HashMap<String, String> params = new HashMap<>();
        params.put("ext", mName + "");


        // Only the upload token is requested here. UploadTokenCallback receives the entity and
        // file path, and SendErrorListener receives request errors for the same entity.
        HttpManager2.getInstance().getRequest(ServerUrls.uploadTokenUrl,
                headers,
                params,
                "IMSDKHttpTag",
                context,
                SdkConfig.getStage(),
                SdkConfig.getSdkVersion(),
                new UploadTokenCallback(this, entity, filePath),
                new SendErrorListener(this, entity));


    }

    /**
     * Does nothing when the stored copy already has status 3. Otherwise it reports the reason and
     * stores status 2, then updates the session and posts both a failure event and a
     * MsgFailedType, even if the DB access in between failed.
     */
    void markUploadFailed(final GroupMessageEntity entity, String errorCode) {
        try {
            MessageEntity dbMsg = DbInterface.getInstance().getGroupMessageByLocalId(entity.getLocalMsgId());
            if (dbMsg != null && dbMsg.getStatus() == 3) {
                return;
            }
            logger.infoToFile("IMGroupMessageManager", "uploadFileFailed# msgId:" + entity.getMsgId() + " | reason: " + errorCode);
            SessionErrorReporter.reportUploadFail(context, errorCode);
            entity.setStatus(2);
            DbInterface.getInstance().saveGroupMessage(entity);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().updateSession(entity);
        postEvent(new GroupMessageEvent(GroupMessageEvent.Type2.ACK_SEND_MESSAGE_FAILURE, entity));
        postMessageFailed(entity);
    }

    public void updateMessage(final MessageEntity msgInfo) {
        logger.infoToFile("IMGroupMessageManager", "updateMessage");
        // An entity that is not a GroupMessageEntity is ignored without logging.
        if (msgInfo instanceof GroupMessageEntity) {
            try {
                DbInterface.getInstance().updateGroupMessage((GroupMessageEntity) msgInfo);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes one message and points its session at the message getGroupMessageBySessionKey
     * returns. The session key is read before cleanGroupMessage so it is still available
     * afterwards, and a missing message makes getSessionKey throw NullPointerException. With no
     * session nothing else happens. With no remaining message, the session's last message is
     * cleared and its message id set to 0.
     */
    public void refreshSessionLastMessage(long msgId) throws DBInitialFailedException {
        GroupMessageEntity message = DbInterface.getInstance().getGroupMessageById(msgId);
        String sesstionkey = message.getSessionKey();
        DbInterface.getInstance().cleanGroupMessage(msgId);
        ChatSession session = SessionManager.getInstance().getSession(sesstionkey);
        if (session == null) {
            return;
        }
        GroupMessageEntity imMsg = DbInterface.getInstance().getGroupMessageBySessionKey(sesstionkey);
        if (imMsg != null) {
            session.setMessageId(imMsg.getMsgId());
            session.setLastMessage(imMsg);
            // Only a session without a remark also has its peer id and last seen id rewritten,
            // from that message's created time and server time.
            if (session.getRemark() == null || session.getRemark().length() == 0) {
                session.setPeerId(imMsg.getCreated());
                session.setLastSeenId(imMsg.getServerTime());
            }
            SessionManager.getInstance().saveSessionAndNotify(session);
        } else {
            session.setLastMessage((MessageEntity) null);
            session.setMessageId(0L);
            SessionManager.getInstance().saveSessionAndNotify(session);
        }
    }

    /**
     * Retries the current user's unsent messages as AUTO_RESEND, but sends only those whose bulk
     * id is 0. Audio, video and image bodies that already have file info skip the upload and go
     * straight to sendGroupMessage, while the rest go back through upload. TEXT and every other
     * type are sent directly.
     */
    public void resendAutoMessages() {
        List<GroupMessageEntity> unsentMessages = null;
        try {
            // The current user id is passed as the peerId argument; a DB failure leaves the list
            // null, so nothing is retried.
            unsentMessages = this.getUnsentMessages(LoginManager2.getInstance().getUserId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (unsentMessages != null) {
            for (GroupMessageEntity im : unsentMessages) {
                im.setResendState(SendMode.AUTO_RESEND);
                if (im.getBulkId() == 0) {
                    switch (im.getMessageType()) {
                        case TEXT:
                            getInstance().sendGroupMessage(im);
                            break;
                        case AUDIO:
                            if (((FileMessageBody) im.getMessageBody()).hasFileInfo()) {
                                getInstance().sendGroupMessage(im);
                            } else {
                                getInstance().sendAudioFile(im, true);
                            }
                            break;
                        case VIDEO:
                            if (((FileMessageBody) im.getMessageBody()).hasFileInfo()) {
                                getInstance().sendGroupMessage(im);
                            } else {
                                getInstance().sendVideoFile(im, true);
                            }
                            break;
                        case IMAGE:
                            if (((FileMessageBody) im.getMessageBody()).hasFileInfo()) {
                                getInstance().sendGroupMessage(im);
                            } else {
                                getInstance().sendImageMessage(im, true);
                            }
                            break;
                        default:
                            getInstance().sendGroupMessage(im);
                    }
                }
            }
        }
    }

    /**
     * Delegates to loadGroupMessagesSince with the given id, and DB initialisation failures
     * propagate to the caller.
     */
    public List<GroupMessageEntity> getUnsentMessages(long peerId) throws DBInitialFailedException {
        return DbInterface.getInstance().loadGroupMessagesSince(peerId);
    }


    /**
     * Delegates the page query to DbInterface with the session, end time and count; DB
     * initialisation failures propagate to the caller.
     */
    public List<GroupMessageEntity> getGroupMsgBySection(final ChatSession sessionEntity, long endTime,
                                                         int msgCount) throws DBInitialFailedException {
        logger.infoToFile("IMGroupMessageManager", "getGroupMsgBySection# serverTime:" + endTime + " count:" + msgCount);
        return DbInterface.getInstance().getGroupMessagesBySection(sessionEntity, endTime, msgCount);
    }
}
