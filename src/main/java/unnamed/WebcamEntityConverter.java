/*
 * Converts real-time video data between protobuf messages, JSON and the app's webcam entities.
 * Protobuf ChannelInfo, RTVOperationInfo and RTVEventInfo become entity objects, each copying its
 * message meta into a fresh WebcamMsgEntity, and toMsgInfoMeta goes the other way for meta. The
 * JSON side parses operation lists and user records, and toUserJson writes a user back under the
 * same keys parseUserEntityFromJson reads. Enum-like fields arrive as raw integers and go through
 * the fromValue lookups of ChannelType, RealTimeVideoOperationType and RealTimeVideoEventType.
 */
package unnamed;

import com.prirara.msg.protobuf.RealTimeVideo;
import com.prirara.msg.protobuf.helper.Json2JavaBean;
import com.prirara.msg.protobuf.helper.ProtoBuf2JavaBean;
import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.webcam.entity.WebcamChannelInfoEntity;
import com.prirara.msg.webcam.entity.WebcamEventEntity;
import com.prirara.msg.webcam.entity.WebcamMsgEntity;
import com.prirara.msg.webcam.entity.WebcamOperationEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 视频通话实体转换工具类
 * </pre>
 */
public class WebcamEntityConverter {

    /**
     * msgId comes from the caller rather than from channelInfo; CreateChannelCallback passes the
     * local message id read from the reply's meta. The session type becomes the channel type and
     * the msg type becomes the recording mode, both through fromValue on the raw number. The peer
     * role is built by RoleEntity.fromRoleInfo.
     */
    public static WebcamChannelInfoEntity toChannelInfoEntity(RealTimeVideo.ChannelInfo channelInfo, long localMsgId) {
        WebcamChannelInfoEntity webcamChannelInfoEntity = new WebcamChannelInfoEntity();
        webcamChannelInfoEntity.setMsgId(localMsgId);
        webcamChannelInfoEntity.setFromId(channelInfo.getFromId());
        webcamChannelInfoEntity.setToId(channelInfo.getToId());
        webcamChannelInfoEntity.setFromUser(ProtoBuf2JavaBean.getUserEntity(channelInfo.getFromUserInfo()));
        webcamChannelInfoEntity.setToUser(ProtoBuf2JavaBean.getUserEntity(channelInfo.getToUserInfo()));
        webcamChannelInfoEntity.setAgoraFromId(channelInfo.getAgoraFromId());
        webcamChannelInfoEntity.setAgoraToId(channelInfo.getAgoraToId());
        webcamChannelInfoEntity.setChannelType(ChannelType.fromValue(channelInfo.getSessionTypeValue()));
        webcamChannelInfoEntity.setRecordingMode(RealTimeVideoOperationType.fromValue(channelInfo.getMsgTypeValue()));
        webcamChannelInfoEntity.setCreated(channelInfo.getCreatedAt());
        webcamChannelInfoEntity.setVideoKeepTime(channelInfo.getVideoKeepTime());
        webcamChannelInfoEntity.setChannelKey(channelInfo.getChannelKey());
        webcamChannelInfoEntity.setRecordingKey(channelInfo.getRecordingKey());
        webcamChannelInfoEntity.setChannelName(channelInfo.getChannelName());
        webcamChannelInfoEntity.setPeerCity(channelInfo.getPeerCity());

        RoleEntity roleEntity = RoleEntity.fromRoleInfo(channelInfo.getPeerRoleInfo());
        webcamChannelInfoEntity.setRole(roleEntity);

        return webcamChannelInfoEntity;
    }

    /**
     * Fields are copied under other names: fromId to operationId, toId to targetId, agoraFromId to
     * operationCode, agoraToId to operationResult, and the session type to status.
     * parseOperationEntity fills the same setters from the matching JSON keys, so a change to one
     * mapping belongs in both. Unlike the JSON path, no channel info is attached here.
     */
    public static WebcamOperationEntity toOperationEntity(RealTimeVideo.RTVOperationInfo rtvOperationInfo) {
        WebcamOperationEntity webcamOperationEntity = new WebcamOperationEntity();
        webcamOperationEntity.setOperationId(rtvOperationInfo.getFromId());
        webcamOperationEntity.setTargetId(rtvOperationInfo.getToId());
        webcamOperationEntity.setOperationCode(rtvOperationInfo.getAgoraFromId());
        webcamOperationEntity.setOperationResult(rtvOperationInfo.getAgoraToId());
        webcamOperationEntity.setStatus(ChannelType.fromValue(rtvOperationInfo.getSessionTypeValue()));
        WebcamMsgEntity webcamMsgEntity = new WebcamMsgEntity();
        RealTimeVideo.RTVMsgInfoMeta rtvMsgInfoMeta = rtvOperationInfo.getMsgMeta();
        webcamMsgEntity.setMsgId(rtvMsgInfoMeta.getMsgId());
        webcamMsgEntity.setCreatedAt(rtvMsgInfoMeta.getCreatedAt());
        webcamMsgEntity.setResend(rtvMsgInfoMeta.getIsResend());
        webcamMsgEntity.setLocalMsgId(rtvMsgInfoMeta.getLocalMsgId());
        webcamMsgEntity.setChannelName(rtvMsgInfoMeta.getChannelName());
        webcamOperationEntity.setMessage(webcamMsgEntity);
        webcamOperationEntity.setRecordingMode(RealTimeVideoOperationType.fromValue(rtvOperationInfo.getMsgTypeValue()));
        return webcamOperationEntity;
    }

    /**
     * Follows the same pattern as toOperationEntity: fromId goes to eventId, toId to channelId,
     * the session type to status, the msg type to kind through RealTimeVideoEventType, and extMsg
     * becomes the title.
     */
    public static WebcamEventEntity toEventEntity(RealTimeVideo.RTVEventInfo rtvEventInfo) {
        WebcamEventEntity eventEntity = new WebcamEventEntity();
        eventEntity.setEventId(rtvEventInfo.getFromId());
        eventEntity.setChannelId(rtvEventInfo.getToId());
        eventEntity.setStatus(ChannelType.fromValue(rtvEventInfo.getSessionTypeValue()));
        WebcamMsgEntity webcamMsgEntity = new WebcamMsgEntity();
        RealTimeVideo.RTVMsgInfoMeta msgInfoMeta = rtvEventInfo.getMsgMeta();
        webcamMsgEntity.setMsgId(msgInfoMeta.getMsgId());
        webcamMsgEntity.setCreatedAt(msgInfoMeta.getCreatedAt());
        webcamMsgEntity.setResend(msgInfoMeta.getIsResend());
        webcamMsgEntity.setLocalMsgId(msgInfoMeta.getLocalMsgId());
        webcamMsgEntity.setChannelName(msgInfoMeta.getChannelName());
        eventEntity.setMessage(webcamMsgEntity);
        eventEntity.setKind(RealTimeVideoEventType.fromValue(rtvEventInfo.getMsgTypeValue()));
        eventEntity.setTitle(rtvEventInfo.getExtMsg());
        return eventEntity;
    }

    /**
     * Reverses the meta copying done in the entity builders. channelName is set only when non-null
     * because generated protobuf setters throw NullPointerException on null. An empty string is
     * still written, and an unset name leaves the field at its protobuf default.
     */
    public static RealTimeVideo.RTVMsgInfoMeta toMsgInfoMeta(WebcamMsgEntity webcamMsgEntity) {
        RealTimeVideo.RTVMsgInfoMeta.Builder metaBuilder = RealTimeVideo.RTVMsgInfoMeta.newBuilder()
                .setMsgId(webcamMsgEntity.getMsgId())
                .setCreatedAt(webcamMsgEntity.getCreatedAt())
                .setLocalMsgId(webcamMsgEntity.getLocalMsgId())
                .setIsResend(webcamMsgEntity.isResend());
        String channelName = webcamMsgEntity.getChannelName();
        if (channelName != null) {
            metaBuilder.setChannelName(channelName);
        }
        return metaBuilder.build();
    }

    /**
     * Keeps array order. One bad element throws JSONException out of the whole call, so callers
     * get either a full list or none; an empty array gives an empty list.
     */
    public static List<WebcamOperationEntity> parseOperationList(JSONArray jsonArray) throws JSONException {
        List<WebcamOperationEntity> operationEntityList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); ++i) {
            WebcamOperationEntity operationEntity = parseOperationEntity(jsonArray.getJSONObject(i));
            operationEntityList.add(operationEntity);
        }
        return operationEntityList;
    }

    /**
     * agora_from_id, agora_to_id, session_type, msg_type and msg_meta are required: the get
     * methods throw JSONException when a key is missing or of the wrong type. is_resend and
     * channel_name fall back to false and the empty string.
     */
    public static WebcamOperationEntity parseOperationEntity(JSONObject jsonObject) throws JSONException {
        WebcamOperationEntity webcamOperationEntity = new WebcamOperationEntity();
        webcamOperationEntity.setOperationId(Json2JavaBean.parseLongFromString(jsonObject, "from_id"));
        webcamOperationEntity.setTargetId(Json2JavaBean.parseLongFromString(jsonObject, "to_id"));
        webcamOperationEntity.setOperationCode(jsonObject.getInt("agora_from_id"));
        webcamOperationEntity.setOperationResult(jsonObject.getInt("agora_to_id"));
        webcamOperationEntity.setStatus(ChannelType.fromValue(jsonObject.getInt("session_type")));
        webcamOperationEntity.setRecordingMode(RealTimeVideoOperationType.fromValue(jsonObject.getInt("msg_type")));

        JSONObject msgMetaJsonObject = jsonObject.getJSONObject("msg_meta");
        WebcamMsgEntity webcamMsgEntity = new WebcamMsgEntity();

        webcamMsgEntity.setMsgId(Json2JavaBean.parseLongFromString(msgMetaJsonObject, "msg_id"));
        webcamMsgEntity.setCreatedAt(Json2JavaBean.parseLongFromString(msgMetaJsonObject, "created_at"));
        webcamMsgEntity.setLocalMsgId(Json2JavaBean.parseLongFromString(msgMetaJsonObject, "local_msg_id"));
        webcamMsgEntity.setResend(msgMetaJsonObject.optBoolean("is_resend"));
        webcamMsgEntity.setChannelName(msgMetaJsonObject.optString("channel_name"));
        webcamOperationEntity.setMessage(webcamMsgEntity);

        // channel_info is optional and left unset when absent. Once present, its session_type and
        // msg_type are required too, while its other keys default to 0 or the empty string. The
        // user infos are attached only when present.
        JSONObject channelInfoJsonObject = jsonObject.optJSONObject("channel_info");
        if (channelInfoJsonObject != null) {
            WebcamChannelInfoEntity webcamChannelInfoEntity = new WebcamChannelInfoEntity();
            webcamChannelInfoEntity.setFromId(Json2JavaBean.parseLongFromString(channelInfoJsonObject, "from_id"));
            webcamChannelInfoEntity.setToId(Json2JavaBean.parseLongFromString(channelInfoJsonObject, "to_id"));
            webcamChannelInfoEntity.setAgoraFromId(channelInfoJsonObject.optInt("agora_from_id"));
            webcamChannelInfoEntity.setAgoraToId(channelInfoJsonObject.optInt("agora_to_id"));
            webcamChannelInfoEntity.setChannelType(ChannelType.fromValue(channelInfoJsonObject.getInt("session_type")));
            webcamChannelInfoEntity.setRecordingMode(RealTimeVideoOperationType.fromValue(channelInfoJsonObject.getInt("msg_type")));
            webcamChannelInfoEntity.setCreated(Json2JavaBean.parseLongFromString(channelInfoJsonObject, "created_at"));
            webcamChannelInfoEntity.setVideoKeepTime(Json2JavaBean.parseLongFromString(channelInfoJsonObject, "video_keep_time"));
            webcamChannelInfoEntity.setChannelKey(channelInfoJsonObject.optString("channel_key"));
            webcamChannelInfoEntity.setRecordingKey(channelInfoJsonObject.optString("recording_key"));
            webcamChannelInfoEntity.setChannelName(channelInfoJsonObject.optString("channel_name"));
            webcamChannelInfoEntity.setPeerCity(channelInfoJsonObject.optString("peer_city"));

            JSONObject userInfoJsonObject = channelInfoJsonObject.optJSONObject("from_user_info");
            if (userInfoJsonObject != null) {
                webcamChannelInfoEntity.setFromUser(Json2JavaBean.getUserEntity(userInfoJsonObject));
            }

            userInfoJsonObject = channelInfoJsonObject.optJSONObject("to_user_info");
            if (userInfoJsonObject != null) {
                webcamChannelInfoEntity.setToUser(Json2JavaBean.getUserEntity(userInfoJsonObject));
            }

            webcamOperationEntity.setChannelInfo(webcamChannelInfoEntity);
        }

        return webcamOperationEntity;
    }

    /**
     * Malformed JSON text, or a user record missing a required key, yields null instead of an
     * exception.
     */
    public static UserEntity parseUserEntity(String json) {
        UserEntity userEntity = null;
        try {
            JSONObject userInfoJson = new JSONObject(json);
            userEntity = parseUserEntityFromJson(userInfoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return userEntity;
    }

    /**
     * user_id, main_name and birthday are required; if any is missing or unreadable, the whole
     * user is dropped and null returned. gender defaults to 1 when absent, and the ip key is kept
     * in extra1.
     */
    public static UserEntity parseUserEntityFromJson(JSONObject userInfoJsonObject) {
        UserEntity userEntity = null;
        try {
            userEntity = new UserEntity();
            // The user_id value is stored through setUserId, and toUserJson writes user_id from
            // getUserId, so a parse-then-serialize round trip carries the same field back.
            userEntity.setUserId(userInfoJsonObject.getInt("user_id"));
            userEntity.setAvatar(userInfoJsonObject.optString("avatar"));
            userEntity.setGender(userInfoJsonObject.optInt("gender", 1));
            userEntity.setMainName(userInfoJsonObject.getString("main_name"));
            userEntity.setNickName(userInfoJsonObject.optString("nick_name"));

            userEntity.setBirthday(userInfoJsonObject.getString("birthday"));

            userEntity.setBackgroundColor(userInfoJsonObject.optInt("background_color"));

            userEntity.setExtra1(userInfoJsonObject.optString("ip"));
        } catch (JSONException e) {
            e.printStackTrace();
            userEntity = null;
        }
        return userEntity;
    }

    /**
     * Writes the keys parseUserEntityFromJson reads, with gender passed through
     * UserEntity.Gender.fromValue and getCode rather than written raw, and extra1 written as ip.
     * org.json drops a key whose value is null, so a user without a main name or birthday
     * serializes to JSON that parseUserEntityFromJson rejects.
     */
    public static JSONObject toUserJson(UserEntity userEntity) {
        JSONObject userInfoJson = null;
        try {
            userInfoJson = new JSONObject();
            userInfoJson.put("user_id", userEntity.getUserId());
            userInfoJson.put("avatar", userEntity.getAvatar());
            userInfoJson.put("main_name", userEntity.getMainName());
            userInfoJson.put("nick_name", userEntity.getNickName());
            userInfoJson.put("gender", UserEntity.Gender.fromValue(userEntity.getGender()).getCode());
            userInfoJson.put("birthday", userEntity.getBirthday());

            userInfoJson.put("background_color", userEntity.getBackgroundColor());

            userInfoJson.put("ip", userEntity.getExtra1());
        } catch (JSONException e) {
            e.printStackTrace();
            userInfoJson = null;
        }

        return userInfoJson;
    }
}
