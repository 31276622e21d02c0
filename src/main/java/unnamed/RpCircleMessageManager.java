/*
 * Handles circle messages end to end, for both directions. An incoming protobuf CircleMsgInfo is
 * checked against the database for duplicates, acknowledged over the socket, then stored and
 * merged into a session. The final step posts a ReceivedMsg on EventBus. A system notification
 * carries a numeric code and a JSON payload; these update member rows, circle counts, flags and
 * cached circle details, and post RpCircleState events. Outgoing messages are saved with a status
 * and announced. They are then either sent at once as a gzip-compressed protobuf, or first run
 * through an HTTP upload-token request, and every failure path ends in an RpCircleEvent or
 * MsgFailedType event. The single instance from getInstance shares lastSentMsgId and effectEnabled
 * across all sends.
 */
package unnamed;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.prirara.msg.db.exception.DBInitialFailedException;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.protobuf.helper.ProtoBuf2JavaBean;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.rpcircle.entity.RpCircleEntity;
import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class RpCircleMessageManager extends BaseManager {
    SdkLogger logger = SdkLoggerFactory.getLoggerFor(RpCircleMessageManager.class);
    
    /**
     * Holds the msgId of the latest message passed to sendMessage. It is written before the
     * database update and the socket request, so it changes even when that send later fails or is
     * never acknowledged.
     */
    public long lastSentMsgId;
    
    /**
     * Returns the constant 180000 (3 * 60 * 1000) whatever the entity is. sendMessage passes this
     * value to SendRpCircleMessageCallback as the timeout for every send, including resends.
     */
    private long resolveResendTimeout(RpCircleMessageEntity entity) {
        return 3 * 60 * 1000;
    }
    
    /**
     * Private so that instances are only created through getInstance.
     */
    private RpCircleMessageManager() {
    }
    
    /**
     * Set to true and not reassigned in this class. While true, sendMessage copies an entity's
     * textContent into MsgData, and the text, image and video create paths fill textContent from
     * the body or extras when it is empty.
     */
    private boolean effectEnabled = true;
    
    private static RpCircleMessageManager instance;
    
    /**
     * Creates the manager lazily. The second null check runs inside the class lock, so two threads
     * that both saw null do not each construct an instance.
     */
    public static RpCircleMessageManager getInstance() {
        if (instance == null) {
            synchronized (RpCircleMessageManager.class) {
                if (instance == null) {
                    instance = new RpCircleMessageManager();
                }
            }
        }
        return instance;
    }
    
    @Override
    public void onStart() {
    }
    
    public void release() {
    }
    
    /**
     * Every event raised by this manager goes through here to the default EventBus. Subscribers
     * receive ReceivedMsg, RpCircleState, RpCircleEvent, MomentEvent and MsgFailedType objects
     * from it.
     */
    public void postEvent(Object object) {
        EventBus.getDefault().post(object);
    }
    
    /**
     * Entry point for a message pushed by the server. A null message is logged and dropped. A
     * msgId already stored ends processing before the ack, so a redelivered message is neither
     * acknowledged again nor posted again. Otherwise the protobuf is converted, acknowledged with
     * the elapsed time, and passed to handleMessage.
     */
    public void handleReceivedMessage(Message.CircleMsgInfo msgInfo) {
        if (msgInfo == null) {
            logger.infoToFile("IMRpCircleMessageManager", "onRecvMessage#decodeMessageInfo failed,cause by is null");
            return;
        }
        // time starts as a wall-clock stamp and is turned into a duration by the subtraction
        // below. The duration covers both the duplicate lookup and the conversion, and the ack
        // sends it as processTime.
        long time = System.currentTimeMillis();
        long msgId = msgInfo.getMsgMeta().getMsgId();
        long fromId = msgInfo.getFromId();
        long targetId = msgInfo.getCircleId();
        logger.infoToFile("IMRpCircleMessageManager", "onRecvMessage# msg:fromId|circleId|msgId"    + fromId + "|" + targetId + "|" + msgId);
        try {
            RpCircleMessageEntity entityOld = DbInterface.getInstance().getRpCircleMessageByMsgId(msgId);
            if (entityOld != null) {
                return;
            }
        } catch (DBInitialFailedException e1) {
            e1.printStackTrace();
        }
        RpCircleMessageEntity entity = ProtoBuf2JavaBean.getRpCircleMessageEntity(msgInfo);
        time = System.currentTimeMillis() - time;
        logger.infoToFile("IMRpCircleMessageManager", "onRecvMessage# processTime:" + time);
        // The ack is sent before handleMessage runs. It therefore still goes out when
        // handleMessage drops the message: an own message, a like on an unknown message, or a
        // notification whose handler returns false.
        ackReceivedMessage(entity, time);
        handleMessage(entity);
    }
    
    /**
     * Routes a converted incoming message by type. Circle notifications go to the like session and
     * may replace an earlier one from the same sender and circle. LIKE messages update the like
     * count on the message they refer to. All other messages are saved and merged into their own
     * session. Each path that is not cut short posts exactly one ReceivedMsg, whose type is chosen
     * by the switch at the end.
     */
    public void handleMessage(RpCircleMessageEntity message) {
        boolean isSelfSend = message.isFromId(LoginManager2.getInstance().getUserId());
        // displayType is read once here. It drives both the self-send check and the final switch
        // that picks the event type.
        MessageType displayType = message.getMessageType();
        message.buildSessionKey(isSelfSend);
        ReceivedMsg receiveMsg = new ReceivedMsg();
        // Every handled incoming message gets status 3 before any save. resendMessage sets the
        // same value for a message without a positive msgId, and uploadFileFailed uses it to
        // ignore late upload failures.
        message.setStatus(3);
        // Stays true unless a stored notification is replaced. The switch then posts the
        // NOTIFICATION event for a new notification and the UPDATE_RPCIRCLE_NOTIFICATION event for
        // a replacement.
        boolean isCircleNotifition = true;
        if (message.getMessageType() == MessageType.NOTIFICATION_CIRCLE) {
            message.setSessionKey(SessionManager.getInstance().getLikeSessionKey());
            RpCircleMessageEntity dbMessage = null;
            try {
            	dbMessage = DbInterface.getInstance().getRpCircleMessage(message.getFromId(), message.getCircleId());
                // Only a stored notification whose flags equal 0 is deleted and counted as an
                // update. With any other flags value the old row stays, the new one is saved next
                // to it, and the event reports a new notification.
                if (dbMessage != null && dbMessage.getFlags() == 0) {
                    DbInterface.getInstance().removeRpCircleMessage(dbMessage.getDbId());
                    isCircleNotifition = false;
                }
                // A database initialisation failure skips both the removal and the save.
                // updateLikeSession and the final event still run.
                DbInterface.getInstance().saveRpCircleMessage(message);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            SessionManager.getInstance().updateLikeSession(message);
        } else {
            // The LIKE payload is JSON giving the liked message under "message_id" and its new
            // total under "message_like_count" (0 when absent, as optInt returns). For example, a
            // count of 5 stores 5 in extraB of the stored message with that id.
            if (message.getMessageType() == MessageType.LIKE) {
                ContentMessageBody contentMessage = (ContentMessageBody) message.getMessageBody();
                JSONObject content = null;
                try {
                    content = new JSONObject(contentMessage.getContent());
                    long messageId = Json2JavaBean.parseLongFromString(content, "message_id");
                    int messageLikeCount = content.optInt("message_like_count");
                    RpCircleMessageEntity dbMessage = DbInterface.getInstance().getRpCircleMessageByMsgId(messageId);
                    // A like on a message not stored locally is dropped: no event is posted and no
                    // session is updated.
                    if (dbMessage == null) {
                        return;
                    }
                    dbMessage.setExtraB(messageLikeCount);
                    DbInterface.getInstance().updateRpCircleMessage(dbMessage);
                    // When the liked message was written by someone else, only a LIKE_OTHERS event
                    // is posted and the method returns. The like itself is not saved and no
                    // session is touched. Likes on the user's own messages continue below and are
                    // handled like any other message.
                    if (dbMessage.getFromUser().getPeerId() != LoginManager2.getInstance().getUserId()) {
                        receiveMsg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_RPCIRCLE_LIKE_OTHERS;
                        receiveMsg.data = message;
                        logger.infoToFile("IMRpCircleMessageManager", "onRecvMessage: " + message);
                        postEvent(receiveMsg);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
            }
            message.buildSessionKey(isSelfSend);
            // Messages whose sender is the logged-in user are dropped here unless they are system
            // notifications. So the user's own messages arriving from the server are neither saved
            // nor posted by this path.
            if (displayType != MessageType.SYSNOTIFICATION && message.getFromId() == LoginManager2.getInstance().getUserId()) {
                return;
            }
            // A system notification is kept only when its handler returns true. For example, a
            // leave notification updates the member status and posts an RpCircleState.
            // handleLeaveCircle returns false, though, so no message row or ReceivedMsg follows.
            if (message.getMessageType() == MessageType.SYSNOTIFICATION) {
                if (!handleSystemNotification(message)) {
                    return;
                }
            }
            try {
                DbInterface.getInstance().saveRpCircleMessage(message);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            // If updateSession returns false, processing ends after the save. The message stays
            // stored, but no ReceivedMsg is posted.
            if (!SessionManager.getInstance().updateSession(message)) {
                return;
            }
        }
        // Maps the display type to a ReceivedMsg type. Types not listed here, such as EMOJICON or
        // DOODLE, get MSG_RECEIVED_RPCIRCLE_UNKNOWN.
        switch (displayType) {
            case TEXT:
                receiveMsg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_RPCIRCLE_MESSAGE;
                break;
            case IMAGE:
                receiveMsg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_RPCIRCLE_IMAGE;
                break;
            case VIDEO:
                receiveMsg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_RPCIRCLE_VIDEO;
                break;
            case AUDIO:
                receiveMsg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_RPCIRCLE_AUDIO;
                break;
            case CAPTURE:
                receiveMsg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_RPCIRCLE_CAPTURE;
                break;
            case SHAKE:
                receiveMsg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_RPCIRCLE_SHAKE;
                break;
            case SYSNOTIFICATION:
                receiveMsg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_RPCIRCLE_SYSNOTIFICATION;
                break;
            case NOTIFICATION_CIRCLE:
                if (isCircleNotifition) {
                    receiveMsg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_RPCIRCLE_NOTIFICATION;
                } else {
                    receiveMsg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_UPDATE_RPCIRCLE_NOTIFICATION;
                }
                break;
            case LIKE:
                receiveMsg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_RPCIRCLE_LIKE;
                break;
            default:
                receiveMsg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_RPCIRCLE_UNKNOWN;
                break;
        }
        receiveMsg.data = message;
        logger.infoToFile("IMRpCircleMessageManager", "onRecvMessage: " + message);
        postEvent(receiveMsg);
    }
    
    /**
     * Reads the code and content of a system notification and calls the matching handler. The
     * handler's result tells handleMessage whether to save and post the message. Entities that are
     * not SYSNOTIFICATION, notifications with null content or null sender, and any code not listed
     * all return true, so those messages are kept unchanged.
     */
    public boolean handleSystemNotification(RpCircleMessageEntity entity) {
        boolean flag = true;
        if (entity.getMessageType() == MessageType.SYSNOTIFICATION) {
            long circleId = entity.getCircleId();
            // The body is cast without a check, so a SYSNOTIFICATION entity must carry a
            // ResultMessageBody.
            ResultMessageBody resultMessageBody = (ResultMessageBody) entity.getMessageBody();
            int systemNotityCode = resultMessageBody.getCode();
            String extend = resultMessageBody.getContent();
            UserEntity user = entity.getFromUser();
            if (extend == null || user == null) {
                return true;
            }
            // circle notification codes sent by the server
            if (systemNotityCode == 1201) {
                flag = handleUserJoinCircle(user, circleId);
            } else if (systemNotityCode == 1202) {
                flag = handleSelfJoinCircle(user, extend, circleId);
            } else if (systemNotityCode == 1204) {
                flag = handleLeaveCircle(user.getPeerId(), circleId);
            } else if (systemNotityCode == 1203 || systemNotityCode == 1702) {
                flag = handleKickedOut(extend, circleId);
            } else if (systemNotityCode == 1205) {
                flag = handleUpdateCircle(extend, circleId);
            } else if (systemNotityCode == 1701) {
                flag = handleCircleBlockOrUnlock(circleId, true);
            } else if (systemNotityCode == 1704) {
                flag = handleCircleBlockOrUnlock(circleId, false);
            } else if (systemNotityCode == 1703) {
                flag = handleCircleDeleteContent(extend, circleId);
            }
        }
        return flag;
    }
    
    /**
     * Stores or refreshes the notification sender as a member of the circle. If the circle is
     * stored locally, its count goes up by one; then RpCircleState 202 is posted. A database
     * failure on the circle lookup skips the count change and the event. The method returns true
     * in every case, so the notification message is kept.
     */
    public boolean handleUserJoinCircle(UserEntity roleEntity, long circleId) {
        logger.infoToFile("IMRpCircleMessageManager", "handleUserJoinCircleNotification, roleEntity: " + roleEntity.toString() + " circleId: " + circleId);
        try {
            saveJoinedMember(roleEntity, circleId);
            RpCircleEntity circle = DbInterface.getInstance().getRpCircle(circleId);
            if (circle != null) {
                CircleManager.getInstance().adjustCircleCount(circle, 1, true);
            }
            RpCircleState rpCircleState = new RpCircleState(202);
            rpCircleState.setCircleId(circleId);
            postEvent(rpCircleState);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Reads "circle_name" and "users_count" from the JSON content; a missing key gives "" and 0
     * through optString and optInt. It then saves the sender as a member and builds a new circle
     * record. That record reuses the stored rowId if the circle is already known, and null
     * otherwise. Finally it caches the record, requests circle info and users, and posts
     * RpCircleState 203. Invalid JSON throws before the member is saved, so nothing changes, and
     * true is still returned.
     */
    public boolean handleSelfJoinCircle(UserEntity roleEntity, String extend, long circleId) {
        logger.infoToFile("IMRpCircleMessageManager", "handleSelfJoinCircleNotification content: " + extend + " circleId: " + circleId);
        try {
            JSONObject jsonObj = new JSONObject(extend);
            String name = jsonObj.optString("circle_name");
            int usersCount = jsonObj.optInt("users_count");
            saveJoinedMember(roleEntity, circleId);
            RpCircleEntity rpCircleEntity = DbInterface.getInstance().getRpCircle(circleId);
            Long rowId = null;
            String nameSpell = null;
            if (rpCircleEntity != null) {
                rowId = rpCircleEntity.getRowId();
            }
            // An empty or missing name leaves nameSpell null instead of converting an empty
            // string.
            if (!TextUtils.isEmpty(name)) {
                nameSpell = PinyinHelper.toPinyin(name);
            }
            // From this notification come rowId, circleId, name, nameSpell and usersCount. Every
            // other constructor argument is a fixed value.
            rpCircleEntity = new RpCircleEntity(rowId, circleId, 0L, name, nameSpell, null, null, null,
                    null, null, 2, usersCount, 0L, 0L, 1, null, 0, 0, 0, 0);
            CircleManager.getInstance().fillCircleDetails(rpCircleEntity);
            CircleManager.getInstance().cacheCircle(circleId, rpCircleEntity);
            CircleManager.getInstance().fetchCircleInfoAndUsers(circleId);
            RpCircleState rpCircleState = new RpCircleState(203);
            rpCircleState.setCircleId(circleId);
            postEvent(rpCircleState);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Builds a member row from the user's role. When a row for this circle and uid already exists,
     * its memberId is reused as the row id; otherwise the id is null. After the save, the circle's
     * member cache is removed. roleEntity.getRole() must be non-null, because its fields fill most
     * of the row.
     */
    private void saveJoinedMember(UserEntity roleEntity, long circleId) {
        try {
            long uid = roleEntity.getPeerId();
            RoleEntity role = roleEntity.getRole();
            RpCircleMemberEntity oldEntity = DbInterface.getInstance().getRpCircleMember(circleId, uid);
            Long rowId = null;
            if (oldEntity != null) {
                rowId = oldEntity.getMemberId();
            }
            String name = roleEntity.getMainName();
            String nameSpell = null;
            // A null name leaves nameSpell null. An empty name is still converted here, unlike
            // handleSelfJoinCircle, which skips empty names.
            if (name != null) {
                nameSpell = PinyinHelper.toPinyin(name);
            }
            RpCircleMemberEntity entity = new RpCircleMemberEntity(rowId, circleId, uid, name, nameSpell, null,
                    role.getRoleAvatar(), role.getRoleId(), role.getRoleName(), role.getRoleLevel(),
                    role.getRoleType(), role.getRoleTitle(), role.getDestroyFlag(), role.getDescription(), 3);
            DbInterface.getInstance().saveRpCircleMember(entity);
            CircleManager.getInstance().removeMemberCache(circleId);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Sets the member's status for this circle to 1, lowers the circle count by one and posts
     * RpCircleState 201. It returns false on every path, so handleMessage neither saves nor posts
     * a leave notification.
     */
    public boolean handleLeaveCircle(long uid, long circleId) {
        logger.infoToFile("IMRpCircleMessageManager", "handleLeaveCircleNotification uid: " + uid + " circleId: " + circleId);
        boolean isCircleDeleted = false;
        try {
            DbInterface.getInstance().updateRpCircleMemberStatus(circleId, uid, 1);
            RpCircleEntity circle = DbInterface.getInstance().getRpCircle(circleId);
            CircleManager.getInstance().adjustCircleCount(circle, 1, false);
            RpCircleState rpCircleState = new RpCircleState(201);
            rpCircleState.setCircleId(circleId);
            postEvent(rpCircleState);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return isCircleDeleted;
    }
    
    /**
     * content must be JSON with a comma-separated "uid_list". The method returns true, so the
     * message is kept, when the circle is not stored locally or when parsing or the database
     * fails. Otherwise it returns whether the logged-in user was among those removed. Example:
     * list "11,12" with user 12 marks both uids, sets the kicked-out flag, lowers the count by 2,
     * posts 200 then 201, and returns true.
     */
    public boolean handleKickedOut(String content, long circleId) {
        logger.infoToFile("IMRpCircleMessageManager", "handleKickedOutNotification content: " + content + " circleId: " + circleId);
        boolean isCircleDeleted = false;
        try {
            JSONObject jsonObj = new JSONObject(content);
            RpCircleEntity circle = DbInterface.getInstance().getRpCircle(circleId);
            if (circle == null) {
                return true;
            }
            String uidList = jsonObj.optString("uid_list");
            if (uidList != null) {
                List<String> uidArray = Arrays.asList(uidList.split(","));
                // count is the number of comma-separated entries, taken before any entry is
                // parsed. The circle count is lowered by this number even when removeKickedMembers
                // skips or stops at some entries.
                int count = uidArray.size();
                isCircleDeleted = removeKickedMembers(circle, uidArray, LoginManager2.getInstance().getUserId());
                CircleManager.getInstance().adjustCircleCount(circle, count, false);
                // When the logged-in user was removed, RpCircleState 200 is posted before the 201
                // that every parsed list produces.
                if (isCircleDeleted) {
                    RpCircleState rpCircleState = new RpCircleState(200);
                    rpCircleState.setCircleId(circleId);
                    postEvent(rpCircleState);
                }
                RpCircleState rpCircleState = new RpCircleState(201);
                rpCircleState.setCircleId(circleId);
                postEvent(rpCircleState);
            }
            return isCircleDeleted;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Copies the name, rule, description and cover present in the JSON content onto the stored
     * circle. It then refreshes the circle details, caches the circle and posts RpCircleState 204;
     * for example, {"rule":"r"} changes only the rule. It returns false on every path, so update
     * notifications are never saved or posted as a ReceivedMsg.
     */
    public boolean handleUpdateCircle(String content, long circleId) {
        logger.infoToFile("IMRpCircleMessageManager", "handleUpdateCircleNotification content: " + content + " circleId: " + circleId);
        try {
            // An unknown circleId is ignored.
            RpCircleEntity circle = DbInterface.getInstance().getRpCircle(circleId);
            if (circle == null) {
                return false;
            }
            JSONObject jsonObj = new JSONObject(content);
            String circleNameTmp = jsonObj.optString("circle_name", null);
            // optString with a null fallback returns null for a missing key, so fields absent
            // from the payload keep their current values.
            if (circleNameTmp != null) {
                String circleName = circleNameTmp;
                circle.setName(circleName);
            }
            String ruleTmp = jsonObj.optString("rule", null);
            if (ruleTmp != null) {
                circle.setRule(ruleTmp);
            }
            String descTmp = jsonObj.optString("description", null);
            if (descTmp != null) {
                circle.setDescription(descTmp);
            }
            String coverTmp = jsonObj.optString("cover", null);
            if (coverTmp != null) {
                circle.setCover(coverTmp);
            }
            CircleManager.getInstance().fillCircleDetails(circle);
            CircleManager.getInstance().cacheCircle(circleId, circle);
            RpCircleState rpCircleState = new RpCircleState(204);
            rpCircleState.setCircleId(circleId);
            postEvent(rpCircleState);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Sets member status 1 for each listed uid. If one of them is selfUid, it also clears the
     * circle's create and update times, sets flag 0x400, and refreshes and caches the circle.
     * Returns whether selfUid was reached. Example: ["5","abc","7"] with self 7 marks 5, skips
     * "abc", marks 7 and returns true. With ["5","0","7"], "0" stops the loop, so 7 is not marked
     * and the result is false. A database failure also ends the loop and keeps the result found so
     * far.
     */
    private boolean removeKickedMembers(RpCircleEntity circle, List<String> uidArray, long selfUid) throws JSONException {
        boolean isDeleteCircle = false;
        try {
            int count = uidArray.size();
            for (int i = 0; i < count; i++) {
                // A blank or non-numeric entry is skipped. A non-positive uid stops the loop, so
                // later uids in the list are not marked as left.
                Long uid;
                try {
                    uid = Long.valueOf(uidArray.get(i));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (uid <= 0L) {
                    break;
                }
                DbInterface.getInstance().updateRpCircleMemberStatus(circle.getCircleId(), uid, 1);
                // uid is a Long and selfUid is a primitive long, so uid is unboxed and the two are
                // compared by value.
                if (selfUid == uid) {
                    isDeleteCircle = true;
                    circle.setCreateTime(0);
                    circle.setUpdateTime(0);
                    int flags = circle.getFlags();
                    // kicked-out flag
                    flags |= 0x400;
                    circle.setFlags(flags);
                    CircleManager.getInstance().fillCircleDetails(circle);
                    CircleManager.getInstance().cacheCircle(circle.getCircleId(), circle);
                }
            }
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return isDeleteCircle;
    }
    
    /**
     * Loads the circle through CircleManager.loadCircleFromDb, then sets bit 8 of its flags to
     * block or clears it to unlock. It refreshes and caches the circle and posts RpCircleState 210
     * or 211. For example, unlocking flags 0x409 gives 0x401. An unknown circle changes nothing
     * and posts nothing. The method returns true in every case, so the notification message is
     * kept.
     */
    private boolean handleCircleBlockOrUnlock(long circleId, boolean isBlock) {
        logger.infoToFile("IMRpCircleMessageManager", "handleCircleSystemBlockOrUnlockNotification");
        RpCircleEntity circle = CircleManager.getInstance().loadCircleFromDb(circleId);
        if (circle != null) {
            int flags = circle.getFlags();
            // blocked flag
            if (isBlock) {
                flags |= 8;
            } else {
                flags = flags & (~8);
            }
            circle.setFlags(flags);
            CircleManager.getInstance().fillCircleDetails(circle);
            try {
                CircleManager.getInstance().cacheCircle(circleId, circle);
            } catch (DBInitialFailedException e1) {
                e1.printStackTrace();
            }
            RpCircleState rpCircleState;
            if (isBlock) {
                rpCircleState = new RpCircleState(210);
            } else {
                rpCircleState = new RpCircleState(211);
            }
            rpCircleState.setCircleId(circleId);
            postEvent(rpCircleState);
        }
        return true;
    }
    
    /**
     * Takes the circle through CircleManager.getCircleById and overwrites each listed field with
     * the notification's value. It then refreshes and caches the circle, but posts no
     * RpCircleState. It returns true on every path, so handleMessage saves and posts the
     * notification.
     */
    private boolean handleCircleDeleteContent(String content, long circleId) {
        logger.infoToFile("IMRpCircleMessageManager", "handleCircleSystemDeleteContentNotification. content: " + content + " circleId: " + circleId);
        RpCircleEntity rpCircleEntity = CircleManager.getInstance().getCircleById(circleId);
        if (rpCircleEntity == null) {
            return true;
        }
        try {
            JSONObject jsonObj = new JSONObject(content);
            // As in handleUpdateCircle, fields are changed only when the key is present, so
            // absent keys keep their current values.
            if (jsonObj.has("circle_name")) {
                rpCircleEntity.setName(jsonObj.getString("circle_name"));
            }
            if (jsonObj.has("rule")) {
                rpCircleEntity.setRule(jsonObj.getString("rule"));
            }
            if (jsonObj.has("description")) {
                rpCircleEntity.setDescription(jsonObj.getString("description"));
            }
            if (jsonObj.has("cover")) {
                rpCircleEntity.setCover(jsonObj.getString("cover"));
            }
            CircleManager.getInstance().fillCircleDetails(rpCircleEntity);
            CircleManager.getInstance().cacheCircle(circleId, rpCircleEntity);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        return true;
    }
    
    /**
     * Sends a MsgSentAck carrying the message id, the circle as peer, the logged-in user and the
     * processing time. A non-positive circleId or login id is reported through
     * SessionErrorReporter, and the ack is still attempted afterwards.
     */
    public void ackReceivedMessage(RpCircleMessageEntity entity, long time) {
        long circleId = entity.getCircleId();
        long loginId = LoginManager2.getInstance().getUserId();
        if (circleId <= 0 || loginId <= 0) {
            String extra = "loginId=" + loginId + entity.toString();
            SessionErrorReporter.reportInvalidUid(context, extra);
        }
        int toSessionType = entity.getSessionType();
        logger.infoToFile("IMRpCircleMessageManager", "ackReceiveMsg -> msg:" + entity.getMsgId() + " circleId:" + circleId + " fromid:" + entity.getFromId() + " sessionType:" + toSessionType);
        // forNumber returns null for a number with no protobuf SessionType. In that case no ack is
        // sent, unless the number is the function session type, which is sent as CIRCLE.
        Message.SessionType type = Message.SessionType.forNumber(toSessionType);
        if (toSessionType == SessionType.SESSION_TYPE_FUNCTION.getCode()) {
            type = Message.SessionType.CIRCLE;
        }
        if (type != null) {
            Message.MsgSentAck ack = Message.MsgSentAck.newBuilder().setMsgId(entity.getMsgId()).setPeerId(circleId)
                    .setUserId(loginId).setSessionType(type).setProcessTime(time).build();
            // Unlike the request in sendMessage, the ack is sent without a callback.
            SocketManager.getInstance().sendRequest(ack, 3, 523);
        }
    }
    
    /**
     * Sends nothing to the server. It logs the ids and marks the message read locally through
     * markAsRead.
     */
    public void ackReadMessage(RpCircleMessageEntity rpCircleMessageEntity) {
        logger.infoToFile("IMRpCircleMessageManager", "ackReadMsg#ackReadMsg msg: fromId|circleId|msgId" + rpCircleMessageEntity.getFromId() + "|" + rpCircleMessageEntity.getCircleId() + "|" + rpCircleMessageEntity.getMsgId());
        markAsRead(rpCircleMessageEntity);
    }
    
    /**
     * Sets displayed to 1 and saves the message. It then lowers the session's unread count by one
     * without going below zero, so 3 becomes 2 and 0 stays 0. The session is saved even when its
     * count was already zero. A null entity, or a session not found, skips those steps.
     */
    private void markAsRead(RpCircleMessageEntity entity) {
        if (entity != null) {
            entity.setDisplayed(1);
            try {
                DbInterface.getInstance().saveRpCircleMessage(entity);
            } catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
            ChatSession session = SessionManager.getInstance().getSession(entity.getSessionKey());
            if (session != null) {
                int unreadCount = session.getUnreadCount();
                if (unreadCount > 0) {
                    session.setUnreadCount(--unreadCount);
                }
                SessionManager.getInstance().saveSession(session);
            }
        }
    }
    
    /**
     * Turns a server send error into events according to its numeric code. Codes 3 and 6 put the
     * target id into the event's userId. Codes 12 and 13 use a fresh event, and 13 also carries
     * the server's error text. Any other code posts a bare send-failure event.
     */
    public void handleMessageFailure(Message.MsgSendError failureInfo) {
        RpCircleEvent event = new RpCircleEvent();
        switch (failureInfo.getErrorCodeValue()) {
            case 1:
            case 2:
            case 5:
                event.setType(RpCircleEvent.Type2.ACK_SEND_MESSAGE_FAILURE);
                postEvent(event);
                long fromId = failureInfo.getFromId();
                long toId = failureInfo.getToId();
                // The failure payload is a new entity holding only the sender and target ids. No
                // stored message row or status is changed here.
                RpCircleMessageEntity message = new RpCircleMessageEntity();
                message.setFromId(fromId);
                message.setCircleId(toId);
                notifySendFailed(message);
                logger.infoToFile("IMRpCircleMessageManager", "onSendError, server failed or invalid msg:" + failureInfo.getToId());
                break;
            case 3:
                event.setType(RpCircleEvent.Type2.NOT_GROUP_MEMBER);
                event.setUserId(failureInfo.getToId());
                postEvent(event);
                break;
            case 6:
                event.setType(RpCircleEvent.Type2.RISK_GROUP);
                event.setUserId(failureInfo.getToId());
                postEvent(event);
                break;
            case 12:
                RpCircleEvent event2 = new RpCircleEvent();
                event2.setType(RpCircleEvent.Type2.NOT_SUPPORT_VERSION);
                postEvent(event2);
                logger.infoToFile("IMRpCircleMessageManager", "onSendError, NOT_SUPPORT_VERSION_VALUE");
                break;
            case 13:
                RpCircleEvent event3 = new RpCircleEvent();
                event3.setType(RpCircleEvent.Type2.COMMON_ERROR);
                event3.setMessage(failureInfo.getErrMsg());
                postEvent(event3);
                logger.infoToFile("IMRpCircleMessageManager", "onSendError, COMMON_ERROR_VALUE");
                break;
            default:
                event.setType(RpCircleEvent.Type2.ACK_SEND_MESSAGE_FAILURE);
                postEvent(event);
                logger.infoToFile("IMRpCircleMessageManager", "onSendError, default error:" + failureInfo.getToId());
                break;
        }
    }
    
    /**
     * Sets the entity as payload on MsgFailedType.MSG_FAILED_MESSAGE and posts that same object.
     * The payload from one call stays on it until the next call replaces it.
     */
    final void notifySendFailed(RpCircleMessageEntity rpCircleMessageEntity) {
        MsgFailedType msgFailedInfo = MsgFailedType.MSG_FAILED_MESSAGE;
        msgFailedInfo.setPayload(rpCircleMessageEntity);
        postEvent(msgFailedInfo);
    }
    
    /**
     * Builds the protobuf for a message and sends it over the socket. The body's toString bytes
     * are gzip-compressed into MsgData. The metadata holds the ids, the resend flag, the creation
     * time and statistics, and the sender's role is attached. Before the request, the entity is
     * set to status 1, recorded in lastSentMsgId and updated in the database.
     * SendRpCircleMessageCallback receives this manager, the timeout, the entity and its resend
     * state.
     */
    public void sendMessage(RpCircleMessageEntity entity) {
        logger.infoToFile("IMRpCircleMessageManager", "sendRpCircleMessage# start sendRpCircleMessage, msg: " + entity);
        byte[] body = (entity.getMessageBody().toString().getBytes());
        body = ZipUtils.gzipCompress(body);
        // A msgId that IdGenerator does not accept as positive throws RuntimeException. The check
        // comes after compression but before any status change, save, event or socket request.
        if (!IdGenerator.getInstance().isPositive(entity.getMsgId())) {
            throw new RuntimeException("#sendRpCircleMessage# msgId is wrong," + "cause by 0!");
        }
        SendMode resendStat = entity.getResendState();
        // Any SendMode whose value is not 0 counts as a resend. resendMessage sets USER_RESEND and
        // resendPendingMessages sets AUTO_RESEND before their messages reach here.
        boolean isResend = resendStat.getValue() != 0;
        Message.MsgMeta.Builder metaBuilder = Message.MsgMeta.newBuilder().setMsgId(entity.getMsgId()).setLocalMsgId(entity.getLocalMsgId())
                .setIsResend(isResend).setCreatedAt(entity.getCreated()).setStatisticsType(entity.getStatisticsType()).setRoleOn(entity.isRoleOn());
        Message.MsgMeta meta = metaBuilder.build();
        Message.MsgData.Builder dataBuilder = Message.MsgData.newBuilder();
        // textContent goes into MsgData only when effects are enabled and a text is set. The
        // compressed body is sent in every case.
        if (effectEnabled) {
            if (entity.getTextContent() != null) {
                dataBuilder.setTextContent(entity.getTextContent());
            }
        }
        Message.MsgData data = dataBuilder.setMsgBody(ByteString.copyFrom(body)).setMsgTypeValue(entity.getMessageType().getCode()).build();
        User.RoleInfo fromUserRole = RoleEntity.toRoleInfo(entity.getFromUser());
        Message.CircleMsgInfo circleMsgInfo = Message.CircleMsgInfo.newBuilder().setFromId(entity.getFromId())
                .setCircleId(entity.getCircleId()).setMsgData(data).setMsgMeta(meta)
                .setFromUserRole(fromUserRole).build();
        entity.setStatus(1);
        lastSentMsgId = entity.getMsgId();
        try {
            DbInterface.getInstance().updateRpCircleMessage(entity);
        } catch (DBInitialFailedException e1) {
            e1.printStackTrace();
        }
        // Image, video and audio messages get no SENDING_MESSAGE event here. sendImageMessage,
        // sendVideoDirect and sendAudioDirect each post one before uploading.
        if (!entity.getMessageType().equals(MessageType.IMAGE)
                && !entity.getMessageType().equals(MessageType.VIDEO)
                && !entity.getMessageType().equals(MessageType.AUDIO)) {
            postEvent(new RpCircleEvent(RpCircleEvent.Type2.SENDING_MESSAGE, entity));
        }
        logger.infoToFile("IMRpCircleMessageManager", "sendRpCircleMessage#sending Request msg : fromId|toId|msgId|sessionKey|type|status"
                + entity.getFromId() + "|" + entity.getCircleId() + "|" + entity.getMsgId() + "|" + entity.getSessionKey()
                + "|" + entity.getMessageType() + "|" + entity.getStatus());
        SocketManager.getInstance().sendRequest(circleMsgInfo, 9,
                528,
                new SendRpCircleMessageCallback(this, resolveResendTimeout(entity), entity, resendStat));
    }
    
    /**
     * Create-and-send path for text. For an "effect" text_type with a ContentMessageBody, the body
     * JSON's "text" is copied into textContent so that sendMessage can put it into MsgData. Any
     * exception during that step is swallowed and the message is sent without the text. The
     * message is then saved with status 0, its session is updated, CREATE_MESSAGE is posted and
     * the message is sent.
     */
    public void sendTextMessage(RpCircleMessageEntity entity) {
        if (effectEnabled && entity.getTextContent() == null) {
            try {
                String type = entity.getExtraStringStrict("text_type");
                if (type != null && type.equals("effect") && entity.getMessageBody() instanceof ContentMessageBody) {
                    ContentMessageBody body = (ContentMessageBody) entity.getMessageBody();
                    JSONObject jobj = new JSONObject(body.getContent());
                    String cont = jobj.getString("text");
                    if (cont != null) {
                        entity.setTextContent(cont);
                    }
                }
            } catch (Exception e) {
            }
        }
        entity.setStatus(0);
        try {
            DbInterface.getInstance().saveRpCircleMessage(entity);
        } catch (DBInitialFailedException e1) {
            e1.printStackTrace();
        }
        SessionManager.getInstance().updateSession(entity);
        postEvent(new RpCircleEvent(RpCircleEvent.Type2.CREATE_MESSAGE, entity));
        sendMessage(entity);
    }
    
    /**
     * Same create steps as sendTextMessage, without the effect-text lookup. It routes through
     * dispatchSend, so doodle messages upload a file before anything is sent.
     */
    public void createAndSendMessage(RpCircleMessageEntity entity) {
        entity.setStatus(0);
        try {
            DbInterface.getInstance().saveRpCircleMessage(entity);
        } catch (DBInitialFailedException e1) {
            e1.printStackTrace();
        }
        SessionManager.getInstance().updateSession(entity);
        postEvent(new RpCircleEvent(RpCircleEvent.Type2.CREATE_MESSAGE, entity));
        dispatchSend(entity);
    }
    
    /**
     * Only a ContentMessageBody whose JSON "text_type" equals "file_doodles" goes to the upload
     * path. Every other body goes straight to sendMessage.
     */
    private void dispatchSend(RpCircleMessageEntity entity) {
        try {
            boolean isDoodle = false;
            if (entity.getMessageBody() instanceof ContentMessageBody) {
                // A missing "text_type" throws JSONException; the message is then sent as a
                // plain message.
                isDoodle = ((ContentMessageBody) entity.getMessageBody()).getContentJson().getString("text_type").equals("file_doodles");
            }
            if (isDoodle) {
                uploadFile(entity);
            } else {
                sendMessage(entity);
            }
        } catch (JSONException e) {
            sendMessage(entity);
        }
    }
    
    /**
     * Create-and-send for emoji: save with status 0, update the session, post CREATE_MESSAGE, then
     * send through sendMessage directly.
     */
    public void sendEmojiMessage(RpCircleMessageEntity entity) {
        entity.setStatus(0);
        try {
            DbInterface.getInstance().saveRpCircleMessage(entity);
        } catch (DBInitialFailedException e1) {
            e1.printStackTrace();
        }
        SessionManager.getInstance().updateSession(entity);
        postEvent(new RpCircleEvent(RpCircleEvent.Type2.CREATE_MESSAGE, entity));
        sendMessage(entity);
    }
    
    /**
     * Create step for an image. When effects are on and no text is set, textContent is filled from
     * the "message_picture_effect_text" extra. The message is saved with status 0 and
     * CREATE_MESSAGE is posted, then it goes to sendImageMessage with isResend passed on.
     */
    public void sendSingleImage(RpCircleMessageEntity entity, boolean isResend) {
        logger.infoToFile("IMRpCircleMessageManager", "sendSingleImage#create message");
        if (effectEnabled && entity.getTextContent() == null) {
            String cont = entity.getExtraString("message_picture_effect_text", null);
            if (cont != null) {
                entity.setTextContent(cont);
            }
        }
        entity.setStatus(0);
        try {
            DbInterface.getInstance().saveRpCircleMessage(entity);
        } catch (DBInitialFailedException e1) {
            e1.printStackTrace();
        }
        SessionManager.getInstance().updateSession(entity);
        postEvent(new RpCircleEvent(RpCircleEvent.Type2.CREATE_MESSAGE, entity));
        sendImageMessage(entity, isResend);
    }
    
    /**
     * Sets status 1, saves, updates the session and posts SENDING_MESSAGE, all before the upload
     * starts. A missing or empty file then moves the message to status 2 through uploadFileFailed.
     */
    public void sendImageMessage(RpCircleMessageEntity entity, boolean isResend) {
        entity.setStatus(1);
        try {
            DbInterface.getInstance().saveRpCircleMessage(entity);
        } catch (DBInitialFailedException e1) {
            e1.printStackTrace();
        }
        SessionManager.getInstance().updateSession(entity);
        postEvent(new RpCircleEvent(RpCircleEvent.Type2.SENDING_MESSAGE, entity));
        uploadFile(entity);
    }
    
    /**
     * Create step for a video. When effects are on and no text is set, textContent is filled from
     * the "message_video_effect_text" extra. Otherwise it follows the same order as
     * sendSingleImage and ends in sendVideoDirect.
     */
    public void sendVideoMessage(RpCircleMessageEntity entity, boolean isResend) {
        if (effectEnabled && entity.getTextContent() == null) {
            String cont = entity.getExtraString("message_video_effect_text", null);
            if (cont != null) {
                entity.setTextContent(cont);
            }
        }
        entity.setStatus(0);
        try {
            DbInterface.getInstance().saveRpCircleMessage(entity);
        } catch (DBInitialFailedException e1) {
            e1.printStackTrace();
        }
        SessionManager.getInstance().updateSession(entity);
        postEvent(new RpCircleEvent(RpCircleEvent.Type2.CREATE_MESSAGE, entity));
        sendVideoDirect(entity, isResend);
    }
    
    /**
     * Also the resend entry for video. resendMessage and resendPendingMessages call it directly,
     * which skips the save with status 0 and the CREATE_MESSAGE event.
     */
    public void sendVideoDirect(RpCircleMessageEntity entity, boolean isResend) {
        entity.setStatus(1);
        try {
            DbInterface.getInstance().saveRpCircleMessage(entity);
        } catch (DBInitialFailedException e1) {
            e1.printStackTrace();
        }
        SessionManager.getInstance().updateSession(entity);
        postEvent(new RpCircleEvent(RpCircleEvent.Type2.SENDING_MESSAGE, entity));
        uploadFile(entity);
    }
    
    /**
     * Create step for audio, with no effect text. Saves with status 0, posts CREATE_MESSAGE and
     * then uses sendAudioDirect.
     */
    public void sendAudioMessage(RpCircleMessageEntity entity, boolean isResend) {
        entity.setStatus(0);
        try {
            DbInterface.getInstance().saveRpCircleMessage(entity);
        } catch (DBInitialFailedException e1) {
            e1.printStackTrace();
        }
        SessionManager.getInstance().updateSession(entity);
        postEvent(new RpCircleEvent(RpCircleEvent.Type2.CREATE_MESSAGE, entity));
        sendAudioDirect(entity, isResend);
    }
    
    /**
     * Sets status 1, saves, updates the session and posts SENDING_MESSAGE before the upload. It is
     * also the direct resend entry for audio.
     */
    public void sendAudioDirect(RpCircleMessageEntity entity, boolean isResend) {
        entity.setStatus(1);
        try {
            DbInterface.getInstance().saveRpCircleMessage(entity);
        } catch (DBInitialFailedException e1) {
            e1.printStackTrace();
        }
        SessionManager.getInstance().updateSession(entity);
        postEvent(new RpCircleEvent(RpCircleEvent.Type2.SENDING_MESSAGE, entity));
        uploadFile(entity);
    }
    
    /**
     * Resends a stored message at the user's request. sendMessage would throw for a msgId that
     * IdGenerator does not accept as positive, so such a message is not resent. Instead it is set
     * to status 3, saved, announced with MomentEvent ACK_SEND_MESSAGE_OK and its session updated.
     */
    public void resendMessage(RpCircleMessageEntity dbMessage, boolean shouldUpload) {
        if (dbMessage == null) {
            logger.logFormatted("chat#resendMessage msgInfo is null or already send success!");
            return;
        } else {
            if (!IdGenerator.getInstance().isPositive(dbMessage.getMsgId())) {
                dbMessage.setStatus(3);
                try {
                    DbInterface.getInstance().saveRpCircleMessage(dbMessage);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                postEvent(new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_OK, dbMessage));
                SessionManager.getInstance().updateSession(dbMessage);
            } else {
                // A resend is marked USER_RESEND with bulkId cleared to 0, saved, and then
                // dispatched by type. A type not in the switch throws IllegalArgumentException
                // after this save has already run.
                dbMessage.setResendState(SendMode.USER_RESEND);
                dbMessage.setBulkId(0L);
                try {
                    DbInterface.getInstance().saveRpCircleMessage(dbMessage);
                } catch (DBInitialFailedException e) {
                    e.printStackTrace();
                }
                SessionManager.getInstance().updateSession(dbMessage);
                MessageType type = dbMessage.getMessageType();
                switch (type) {
                    case TEXT:
                        sendMessage(dbMessage);
                        break;
                    case IMAGE:
                        sendImageMessage(dbMessage, shouldUpload);
                        break;
                    case VIDEO:
                        sendVideoDirect(dbMessage, shouldUpload);
                        break;
                    case AUDIO:
                        sendAudioDirect(dbMessage, shouldUpload);
                        break;
                    case DOODLE:
                        dispatchSend(dbMessage);
                        break;
                    case EMOJICON:
                        sendMessage(dbMessage);
                        break;
                    default:
                        throw new IllegalArgumentException("#resendMessage#enum type is wrong!!,cause by displayType" + dbMessage.getMessageType());
                }
            }
        }
    }
    
    private void uploadFile(RpCircleMessageEntity dbMessage) {
        uploadFileToServer(dbMessage);
    }
    
    /**
     * Picks the local path from a FileMessageBody for audio, video and image, or from a
     * ContentMessageBody for any other type. A missing or empty file fails early with a reason.
     * Otherwise an upload token is requested through HttpManager2.getRequest with the access token
     * and file extension. UploadTokenCallback2 gets this manager, the message and the path;
     * UploadErrorListener gets this manager and the message.
     */
    private void uploadFileToServer(RpCircleMessageEntity dbMessage) {
        String path = null;
        if (dbMessage.getMessageType() == MessageType.AUDIO || dbMessage.getMessageType() == MessageType.VIDEO
                || dbMessage.getMessageType() == MessageType.IMAGE) {
            path = ((FileMessageBody) dbMessage.getMessageBody()).getFilePath();
        } else {
            path = ((ContentMessageBody) dbMessage.getMessageBody()).getFilePath();
        }
        File file = new File(path);
        if (!file.exists()) {
            uploadFileFailed(dbMessage, "file_does_not_exist");
            return;
        }
        if (file.length() <= 0) {
            uploadFileFailed(dbMessage, "file_size_is_0");
            return;
        }
        String name = file.getName();
        // The extension is the text after the last dot. "a.b.mp4" gives "mp4". A name without a
        // dot gives the whole name, because lastIndexOf returns -1 and -1 + 1 = 0, so "clip" gives
        // "clip".
        String extName = name.substring(name.lastIndexOf(".") + 1);
        String accesstoken = LoginManager2.getInstance().getLoginToken();
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", accesstoken);
        HashMap<String, String> paramsBodyJson = new HashMap<>();
        paramsBodyJson.put("ext", String.valueOf(extName));
        HttpManager2.getInstance().getRequest(ServerUrls.uploadTokenUrl, params, paramsBodyJson,
                "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                new UploadTokenCallback2(this, dbMessage, path), new UploadErrorListener(this, dbMessage));
    }
    
    /**
     * Looks up the stored copy by local id. If that copy already has status 3, the failure is
     * ignored: no status change, no report and no events. Otherwise the reason is reported, status
     * is set to 2 and the message saved. The session update and both failure events sit outside
     * the try, so they still run when the database is not initialised.
     */
    void uploadFileFailed(RpCircleMessageEntity dbMessage, String string) {
        try {
            MessageEntity msgInfo = DbInterface.getInstance().getRpCircleMessageByLocalId(dbMessage.getLocalMsgId());
            if (msgInfo != null && msgInfo.getStatus() == 3) {
                return;
            }
            logger.infoToFile("IMRpCircleMessageManager", "uploadFileFailed# msgId:" + dbMessage.getMsgId() + " | reason: " + string);
            SessionErrorReporter.reportUploadFail(context, string);
            dbMessage.setStatus(2);
            DbInterface.getInstance().saveRpCircleMessage(dbMessage);
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        SessionManager.getInstance().updateSession(dbMessage);
        postEvent(new RpCircleEvent(RpCircleEvent.Type2.ACK_SEND_MESSAGE_FAILURE, dbMessage));
        notifySendFailed(dbMessage);
    }
    
    /**
     * Writes only RpCircleMessageEntity instances that already have a database id. Null entries,
     * entries without an id and other MessageEntity types are skipped without notice.
     */
    public void updateMessage(MessageEntity msgInfo) {
        logger.infoToFile("IMRpCircleMessageManager", "updateMessage");
        if(msgInfo != null && msgInfo.getDbId() != null && msgInfo instanceof RpCircleMessageEntity) {
            try {
                DbInterface.getInstance().updateRpCircleMessage((RpCircleMessageEntity) msgInfo);
            }catch (DBInitialFailedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the message by id and repoints its session. If getRpCircleMessageBySessionKey still
     * returns a message, that becomes the session's last message; otherwise the last message is
     * cleared and the message id set to 0. In both cases the session is saved and notified. The
     * session key is read from the message before the delete. DBInitialFailedException is not
     * caught here and reaches the caller.
     */
    public void onMessageDeleted(long msgId) throws DBInitialFailedException {
        RpCircleMessageEntity message = DbInterface.getInstance().getRpCircleMessageById(msgId);
        String sessionKey = message.getSessionKey();
        DbInterface.getInstance().deleteRpCircleMessagesOf(msgId);
        ChatSession session = SessionManager.getInstance().getSession(sessionKey);
        if (session != null) {
            message = DbInterface.getInstance().getRpCircleMessageBySessionKey(sessionKey);
            if (message != null) {
                session.setMessageId(message.getMsgId());
                session.setLastMessage(message);
                // Only a session whose remark is null or empty gets its peer id and last-seen id
                // replaced from the new last message.
                if (session.getRemark() == null || session.getRemark().length() == 0) {
                    session.setPeerId(message.getCreated());
                    session.setLastSeenId(message.getServerTime());
                }
                SessionManager.getInstance().saveSessionAndNotify(session);
            } else {
                session.setLastMessage((MessageEntity) null);
                session.setMessageId(0L);
                SessionManager.getInstance().saveSessionAndNotify(session);
            }
        }
    }
    
    /**
     * Loads the logged-in user's pending messages and marks each one AUTO_RESEND. Only those with
     * bulkId 0 are sent again. Media whose body already has file info go straight to sendMessage;
     * the rest are uploaded again through the direct senders. A database failure while loading
     * leaves the list null, so nothing is resent.
     */
    public void resendPendingMessages() {
        List<RpCircleMessageEntity> dirtys = null;
        try {
            dirtys = loadPendingMessages(LoginManager2.getInstance().getUserId());
        } catch (DBInitialFailedException e) {
            e.printStackTrace();
        }
        if (dirtys != null) {
            for (RpCircleMessageEntity message : dirtys) {
                message.setResendState(SendMode.AUTO_RESEND);
                if (message.getBulkId() == 0) {
                    MessageType type = message.getMessageType();
                    switch (type) {
                        case IMAGE:
                            if (((FileMessageBody) message.getMessageBody()).hasFileInfo()) {
                                RpCircleMessageManager.getInstance().sendMessage(message);
                            } else {
                                RpCircleMessageManager.getInstance().sendImageMessage(message, true);
                            }
                            break;
                        case VIDEO:
                            if (((FileMessageBody) message.getMessageBody()).hasFileInfo()) {
                                RpCircleMessageManager.getInstance().sendMessage(message);
                            } else {
                                RpCircleMessageManager.getInstance().sendVideoDirect(message, true);
                            }
                            break;
                        case AUDIO:
                            if (((FileMessageBody) message.getMessageBody()).hasFileInfo()) {
                                RpCircleMessageManager.getInstance().sendMessage(message);
                            } else {
                                RpCircleMessageManager.getInstance().sendAudioDirect(message, true);
                            }
                            break;
                        case TEXT:
                            RpCircleMessageManager.getInstance().sendMessage(message);
                            break;
                        default:
                            RpCircleMessageManager.getInstance().sendMessage(message);
                            break;
                    }
                }
            }
        }
    }
    
    /**
     * Whatever loadRpCircleMessagesSince returns for this user id counts as pending. The database
     * exception is left for the caller to handle.
     */
    public List<RpCircleMessageEntity> loadPendingMessages(long userId) throws DBInitialFailedException {
        return DbInterface.getInstance().loadRpCircleMessagesSince(userId);
    }
    
    /**
     * Posts a like form containing the liker's role id, the author's uid and role id, the message
     * id, like_type 2 and the circle id. The result goes to LikeResponseCallback or
     * LikeErrorCallback, and each gets this manager and the message. msgInfo.getFromUser() and its
     * role must be non-null.
     */
    public void likeMessage(long selfRoleId, RpCircleMessageEntity msgInfo, long circleId) {
        HashMap<String, String> queryParam = new HashMap<>();
        String token = LoginManager2.getInstance().getLoginToken();
        queryParam.put("access_token", token);
        HashMap<String, String> jsonParams = new HashMap<>();
        jsonParams.put("from_role_id", Long.toString(selfRoleId));
        jsonParams.put("to_uid", String.valueOf(msgInfo.getFromId()));
        jsonParams.put("to_role_id", String.valueOf(msgInfo.getFromUser().getRole().getRoleId()));
        jsonParams.put("msg_id", String.valueOf(msgInfo.getMsgId()));
        jsonParams.put("like_type", String.valueOf(2));
        jsonParams.put("circle_id", String.valueOf(circleId));
        HttpManager2.getInstance().postForm(ServerUrls.cosplayLikeUrl, queryParam, jsonParams, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new LikeResponseCallback(this, msgInfo), new LikeErrorCallback(this, msgInfo));
    }
    
    /**
     * Posts LIKE_FAILED carrying the message. A null or empty errMsg leaves the event's message
     * text unset.
     */
    void notifyLikeFailed(RpCircleMessageEntity msgInfo, String errMsg) {
        RpCircleEvent event = new RpCircleEvent(RpCircleEvent.Type2.LIKE_FAILED);
        if (!TextUtils.isEmpty(errMsg)) {
            event.setMessage(errMsg);
        }
        event.replaceMessages(msgInfo);
        postEvent(event);
    }
    
    /**
     * Sends circle text over HTTP instead of the socket, and saves no local message or session.
     * SceneMessageResponseListener receives this manager, the circle id and the text;
     * SceneMessageErrorListener receives this manager.
     */
    public void sendCircleText(long circleId, String content) {
        HashMap<String, String> params = new HashMap<>();
        String token = LoginManager2.getInstance().getLoginToken();
        params.put("access_token", token);
        HashMap<String, String> paramsBodyJson = new HashMap<>();
        paramsBodyJson.put("circle_id", String.valueOf(circleId));
        paramsBodyJson.put("text", content);
        HttpManager2.getInstance().postForm(ServerUrls.sendCircleSceneMsgUrl, params, paramsBodyJson, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(), new SceneMessageResponseListener(this, circleId, content), new SceneMessageErrorListener(this));
    }
    
    /**
     * Posts RPSCENE_MSG_FAILED. The given text is attached only when it is non-empty.
     */
    void notifySceneFailed(String msg) {
        RpCircleEvent event = new RpCircleEvent(RpCircleEvent.Type2.RPSCENE_MSG_FAILED);
        if (!TextUtils.isEmpty(msg)) {
            event.setMessage(msg);
        }
        postEvent(event);
    }
    
}
