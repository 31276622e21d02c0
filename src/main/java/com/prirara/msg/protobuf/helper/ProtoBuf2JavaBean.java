/*
 * Converts protobuf payloads (user info, direct, group and circle chat messages, moment messages,
 * events and group invites) into the app's entity objects, and builds a UserInfo from a JSON
 * string. The chat-message converters follow one path: copy ids and MsgMeta timestamps, gunzip the
 * body, let MessageType parse it, set status 3, and mark notification messages displayed when the
 * ext "flag" passes isFlagSet or "no_bubble" is 1. Sender users are produced by getUserEntity;
 * getMessageEntity falls back to FriendManager when the message carries no sender info.
 */
package com.prirara.msg.protobuf.helper;

import android.text.TextUtils;

import com.prirara.msg.message.entity.GroupMessageEntity;
import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.message.entity.RpCircleMessageEntity;
import com.prirara.msg.protobuf.Event;
import com.prirara.msg.protobuf.Message;
import com.prirara.msg.protobuf.Moment;
import com.prirara.msg.protobuf.User;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventEntity;
import unnamed.EventType2;
import unnamed.FriendManager;
import unnamed.GroupInvite;
import unnamed.MessageType;
import unnamed.MomentMsgEntity;
import unnamed.MomentMsgType;
import unnamed.MomentMsgType2;
import unnamed.ResultMessageBody;
import unnamed.SendMode;
import unnamed.UserNameHelper;
import unnamed.ZipUtils;

public class ProtoBuf2JavaBean {

    /**
     * 获取用户信息
     */
    public static UserEntity getUserEntity(User.UserInfo userInfo) {
        // Copies fields one to one from the protobuf user; the pinyin initial is derived last
        // because buildPinyinKey is handed the filled entity.
        UserEntity user = new UserEntity();
        user.setPeerId(userInfo.getUserId());
        user.setMainName(userInfo.getUserName());
        user.setNickName(userInfo.getUserNickName());
        user.setAvatar(userInfo.getAvatarUrl());
        user.setGender(userInfo.getUserGender());
        user.setBirthday(userInfo.getBirthday());
        user.setPhone(userInfo.getMobile());
        user.setEmail(userInfo.getEmail());
        user.setAcctLevel(userInfo.getLevel());
        user.setPhotoUrl(userInfo.getPhotoUrl());
        user.setRemark(userInfo.getRemark());
        user.setBackgroundColor(userInfo.getBackgroudColor());
        user.setAge(userInfo.getAge());
        // The long report time is cast to int, so values beyond the int range lose their high
        // bits.
        user.setReportTimes((int) userInfo.getReportTime());
        user.setSignature(userInfo.getSignature());
        user.setVipFlag(userInfo.getIsVip());
        // The client IP, app version and device model are kept in the generic extra1 to extra3
        // slots.
        user.setExtra1(userInfo.getIp());
        user.setExtra2(userInfo.getAppVersion());
        user.setExtra3(userInfo.getModel());
        String pinyinElement = UserNameHelper.buildPinyinKey(user);
        user.setInitial(pinyinElement);
        return user;
    }

    /**
     * 解析消息数据
     */
    public static MessageEntity getMessageEntity(Message.MsgInfo msgInfo) {
        MessageEntity msgEntity = new MessageEntity();
        msgEntity.setFromId(msgInfo.getFromId());
        msgEntity.setToId(msgInfo.getToId());
        Message.MsgMeta msgMeta = msgInfo.getMsgMeta();
        msgEntity.setCreated(msgMeta.getCreatedAt());
        // Server time gets the same createdAt value as the creation time; no separate server
        // timestamp is read.
        msgEntity.setServerTime(msgMeta.getCreatedAt());
        msgEntity.setMsgId(msgMeta.getMsgId());
        msgEntity.setLocalMsgId(msgMeta.getLocalMsgId());
        msgEntity.setResendState(msgMeta.getIsResend() ? SendMode.USER_RESEND : SendMode.FIRST_SEND);
        msgEntity.setRoleOn(msgMeta.getRoleOn());

        Message.MsgData msgData = msgInfo.getMsgData();
        int msgType = msgData.getMsgTypeValue();
        msgEntity.setMsgType(msgType);

        byte[] rawMessageBody = msgData.getMsgBody().toByteArray();

        // The message body arrives gzip-compressed and is inflated to a string before parsing.
        String realMessageBody = ZipUtils.gzipDecompress(rawMessageBody);

        // When decompression yields null, a skeleton {"body":{},"ext":{}} is substituted so
        // parseBody receives JSON rather than null.
        if (realMessageBody == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("body", new JSONObject());
                jsonObject.put("ext", new JSONObject());
                realMessageBody = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MessageType messageType = MessageType.fromValue(msgType);
        msgEntity.setMessageBody(messageType.parseBody(realMessageBody));
        String text = msgData.getTextContent();
        msgEntity.setTextContent(text);

        // Each message converted here gets status 3.
        msgEntity.setStatus(3);

        // Sender details sent with the message win and may carry a role; a role is attached only
        // when fromRoleInfo returns one.
        if (msgInfo.hasFromUserInfo()) {      // 直接取自服务器
            UserEntity fromUser = getUserEntity(msgInfo.getFromUserInfo());
            if (msgInfo.hasFromUserRole()) {
                RoleEntity role = RoleEntity.fromRoleInfo(msgInfo.getFromUserRole());
                if (role != null) {
                    fromUser.setRole(role);
                }
            }
            msgEntity.setFromUser(fromUser);
        } else {
            // Without server-sent info the sender is looked up through FriendManager, and fromUser
            // stays unset if that lookup returns null.
            UserEntity fromUser = FriendManager.getInstance().getUser(msgInfo.getFromId());
            if (fromUser != null) {
                msgEntity.setFromUser(fromUser);
            }
        }

        // Only a positive token is kept, as its decimal string in extraText; for example, token
        // 123 becomes "123".
        long token = msgInfo.getToken();
        if (token > 0)
            msgEntity.setExtraText(String.valueOf(token));
        if (msgEntity.getMessageType() == MessageType.SYSNOTIFICATION) {
            // The cast relies on parseBody returning a ResultMessageBody for SYSNOTIFICATION
            // messages.
            ResultMessageBody resultMessageBody = (ResultMessageBody) msgEntity.getMessageBody();
            // optInt returns 0 for a missing key, so an absent "no_bubble" never marks the message
            // displayed.
            boolean displayed = MessageEntity.isFlagSet(resultMessageBody.getExt().optInt("flag"))
                    || resultMessageBody.getExt().optInt("no_bubble") == 1;
            if (displayed) {
                msgEntity.setDisplayed(1);
            }
        }

        return msgEntity;
    }

    /**
     * 解析朋友圈消息
     */
    public static MomentMsgEntity getMomentMsgEntity(Moment.MomentMsg momentMsg) {
        // Unlike chat messages, the moment body is read as plain UTF-8 with no decompression; an
        // empty body is replaced with the same {"body":{},"ext":{}} skeleton.
        MomentMsgEntity momentMsgEntity = new MomentMsgEntity();

        momentMsgEntity.setMomentMsgId(momentMsg.getMsgId());

        int msgType = momentMsg.getMsgTypeValue();

        momentMsgEntity.setMomentMsgType(MomentMsgType.fromValue(msgType));

        String realMessageBody = momentMsg.getMsgBody().toStringUtf8();
        if (TextUtils.isEmpty(realMessageBody)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("body", new JSONObject());
                jsonObject.put("ext", new JSONObject());
                realMessageBody = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MomentMsgType momentMsgType = MomentMsgType.fromValue(msgType);
        momentMsgEntity.setMomentMsgBody(momentMsgType.parseBody(realMessageBody));
        momentMsgEntity.setFromId(momentMsg.getFromId());
        // The sender is always built from getFromUser; when that field is unset, protobuf returns
        // its default instance, giving an entity with default values.
        momentMsgEntity.setFromUser(ProtoBuf2JavaBean.getUserEntity(momentMsg.getFromUser()));
        momentMsgEntity.setCreated(momentMsg.getCreatedAt());
        momentMsgEntity.setMomentId(momentMsg.getMomentId());
        // The moment type is converted through its enum number into MomentMsgType2.
        MomentMsgType2 momentMsgType2 = MomentMsgType2.fromValue(momentMsg.getMomentType().getNumber());
        momentMsgEntity.setMomentType(momentMsgType2);
        // A freshly received moment message starts with the cached, displayed, deleted and status
        // markers all at 0.
        momentMsgEntity.setIsCached(0);
        momentMsgEntity.setIsDisplayed(0);
        momentMsgEntity.setIsMsgDeleted(0);
        momentMsgEntity.setMomentStatus(0);
        momentMsgEntity.setSourceId(momentMsg.getSourceId());
        momentMsgEntity.setMomentUid(momentMsg.getMomentUid());
        momentMsgEntity.setToId(momentMsg.getToId());

        return momentMsgEntity;
    }

    /**
     * 通过本地包装userInfo
     */
    public static User.UserInfo constructAnonymityMessageUserInfo(long targetUserId, String targetUser) {
        // Returns null when the string is not valid JSON or lacks "avatar", "username", "tag_name"
        // or "birthday", since getString throws for a missing key.
        User.UserInfo targetUserInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(targetUser);
            String anonymousAvatar = jsonObject.getString("avatar");
            String anonymousUserName = jsonObject.getString("username");
            String anonymousNick = jsonObject.getString("tag_name");
            String birthday = jsonObject.getString("birthday");
            // "lucky_color" defaults to 0 and "distance" to -1.0 when absent.
            int backgroundColor = jsonObject.optInt("lucky_color");
            float distance = (float) jsonObject.optDouble("distance", -1.0);
            String gender = jsonObject.optString("gender");
            // optString gives "" for a missing gender, so equals never sees null; "m" maps to 1,
            // and anything else, including missing, maps to 2.
            int userGender = gender.equals("m") ? 0x01 : 0x02;

            targetUserInfo = User.UserInfo.newBuilder()
                    .setUserId(targetUserId)
                    .setBirthday(birthday)
                    .setBackgroudColor(backgroundColor)
                    .setUserGender(userGender)
                    .setAnonymousAvatarUrl(anonymousAvatar)
                    .setAnonymousNickName(anonymousNick)
                    .setAnonymousDistance(distance)
                    .setAnonymousUserName(anonymousUserName)
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetUserInfo;
    }

    /**
     * 接收群消息
     */
    public static GroupMessageEntity getGroupMessageEntity(Message.GroupMsgInfo groupMsgInfo) {
        // Follows the direct-message path, but sets no sender user, role or token.
        GroupMessageEntity msgEntity = new GroupMessageEntity();
        // The group id is stored through setGroupId.
        msgEntity.setGroupId(groupMsgInfo.getGroupId());
        msgEntity.setFromId(groupMsgInfo.getFromId());
        Message.MsgMeta msgMeta = groupMsgInfo.getMsgMeta();
        msgEntity.setCreated(msgMeta.getCreatedAt());
        msgEntity.setServerTime(msgMeta.getCreatedAt());
        msgEntity.setMsgId(msgMeta.getMsgId());
        msgEntity.setLocalMsgId(msgMeta.getLocalMsgId());
        msgEntity.setResendState(msgMeta.getIsResend() ? SendMode.USER_RESEND : SendMode.FIRST_SEND);
        Message.MsgData msgData = groupMsgInfo.getMsgData();
        int msgType = msgData.getMsgTypeValue();
        msgEntity.setMsgType(msgType);
        byte[] body = msgData.getMsgBody().toByteArray();
        String realMessageBody = ZipUtils.gzipDecompress(body);
        MessageType messageType = MessageType.fromValue(msgType);
        msgEntity.setMessageBody(messageType.parseBody(realMessageBody));
        String text = msgData.getTextContent();
        msgEntity.setTextContent(text);
        msgEntity.setStatus(3);

        // Group notifications are checked too, using the same flag or no_bubble rule as direct
        // messages.
        if (msgEntity.getMessageType() == MessageType.SYSNOTIFICATION || msgEntity.getMessageType() == MessageType.NOTIFICATION_GROUP) {
            ResultMessageBody resultMessageBody = (ResultMessageBody) msgEntity.getMessageBody();
            boolean displayed = MessageEntity.isFlagSet(resultMessageBody.getExt().optInt("flag"))
                    || resultMessageBody.getExt().optInt("no_bubble") == 1;
            if (displayed) {
                msgEntity.setDisplayed(1);
            }
        }
        return msgEntity;
    }

    /**
     * Like the group converter, but keyed by circle id; it also keeps roleOn and always attaches a
     * sender.
     */
    public static RpCircleMessageEntity getRpCircleMessageEntity(Message.CircleMsgInfo circleMsgInfo) {
        RpCircleMessageEntity msgEntity = new RpCircleMessageEntity();
        msgEntity.setFromId(circleMsgInfo.getFromId());
        msgEntity.setCircleId(circleMsgInfo.getCircleId());
        Message.MsgMeta msgMeta = circleMsgInfo.getMsgMeta();
        msgEntity.setCreated(msgMeta.getCreatedAt());
        msgEntity.setServerTime(msgMeta.getCreatedAt());
        msgEntity.setMsgId(msgMeta.getMsgId());
        msgEntity.setLocalMsgId(msgMeta.getLocalMsgId());
        msgEntity.setResendState(msgMeta.getIsResend() ? SendMode.USER_RESEND : SendMode.FIRST_SEND);
        msgEntity.setRoleOn(msgMeta.getRoleOn());

        Message.MsgData msgData = circleMsgInfo.getMsgData();
        int msgType = msgData.getMsgTypeValue();
        msgEntity.setMsgType(msgType);

        byte[] rawMessageBody = msgData.getMsgBody().toByteArray();

        // The body is gunzipped and handed to the MessageType parser chosen by the numeric message
        // type.
        String realMessageBody = ZipUtils.gzipDecompress(rawMessageBody);
        MessageType messageType = MessageType.fromValue(msgType);
        msgEntity.setMessageBody(messageType.parseBody(realMessageBody));
        msgEntity.setStatus(3);

        if (msgEntity.getMessageType() == MessageType.SYSNOTIFICATION || msgEntity.getMessageType() == MessageType.NOTIFICATION_GROUP) {
            ResultMessageBody resultMessageBody = (ResultMessageBody) msgEntity.getMessageBody();
            boolean displayed = MessageEntity.isFlagSet(resultMessageBody.getExt().optInt("flag"))
                    || resultMessageBody.getExt().optInt("no_bubble") == 1;
            if (displayed) {
                msgEntity.setDisplayed(1);
            }
        }

        // The sender comes from fromUserInfo, and the role is attached only when fromRoleInfo
        // returns a non-null value.
        UserEntity fromUser = getUserEntity(circleMsgInfo.getFromUserInfo());
        RoleEntity role = RoleEntity.fromRoleInfo(circleMsgInfo.getFromUserRole());
        if (role != null)
            fromUser.setRole(role);
        msgEntity.setFromUser(fromUser);

        return msgEntity;
    }

    /**
     * 转化推送实体
     */
    public static EventEntity getEventEntity(Event.EventInfo eventInfo) {
        EventEntity eventEntity = new EventEntity();
        // The protobuf event type is converted to EventType2 through its enum number.
        eventEntity.setEventType(EventType2.fromValue(eventInfo.getEventType().getNumber()));
        eventEntity.setFromId(eventInfo.getFromId());
        eventEntity.setToId(eventInfo.getToId());
        if (eventInfo.getEventData() != null) {
            try {
                // Non-empty event data is decoded with the platform default charset and parsed as
                // JSON; empty data leaves the body JSON null.
                if (eventInfo.getEventData().size() > 0) {
                    JSONObject eventBodyJson = new JSONObject(new String(eventInfo.getEventData().toByteArray()));
                    eventEntity.setEventBodyJson(eventBodyJson);
                } else {
                    eventEntity.setEventBodyJson((JSONObject) null);
                }
            } catch (JSONException e) {
                // Malformed JSON is logged, and the body JSON is set to null instead of
                // propagating the exception.
                e.printStackTrace();
                eventEntity.setEventBodyJson((JSONObject) null);
            }
        }
        return eventEntity;
    }

    /**
     * Reuses invite slots for user fields: gender goes into isDestroy, birthday into
     * roleDescription, background color into roleId and signature into roleAvatar, while the group
     * name becomes roleName.
     */
    public static GroupInvite getInvitationEntity(User.UserInfo userInfo, String groupName, String message, long groupId) {
        GroupInvite entity = new GroupInvite();
        entity.setAvatar(userInfo.getAvatarUrl());
        entity.setIsDestroy(userInfo.getUserGender());
        entity.setGroupId(groupId);
        entity.setNickname(userInfo.getUserNickName());
        // A new invite starts flagged INVITED with status 0.
        entity.setFlag(GroupInvite.InviteStatus.INVITED.getCode());
        entity.setUserId(userInfo.getUserId());
        entity.setUsername(userInfo.getUserName());
        entity.setRoleName(groupName);
        entity.setRoleDescription(userInfo.getBirthday());
        entity.setRoleId(userInfo.getBackgroudColor());
        entity.setRoleAvatar(userInfo.getSignature());
        entity.setMessage(message);
        entity.setStatus(0);
        return entity;
    }

}
