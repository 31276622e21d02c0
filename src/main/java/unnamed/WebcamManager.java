/*
 * Bridges real-time video signalling between the socket layer, the HTTP API and EventBus
 * subscribers, all through one shared instance. Incoming operations and events from the socket are
 * acknowledged where needed, checked against a shared record of handled message ids, and turned
 * into numbered WebcamResult codes posted as sticky events. Outgoing create, join, leave, reject,
 * busy, event and monitor-report calls build protobuf messages and hand them to SocketManager.
 * start() pulls missed operations from the server page by page into pendingOperations. It then
 * shows at most one recent channel, answers the others with busy, missed-call or low-performance
 * messages, and acknowledges the whole batch over HTTP.
 */
package unnamed;

import android.content.Context;

import com.prirara.msg.message.entity.MessageEntity;
import com.prirara.msg.protobuf.RealTimeVideo.ChannelInfo;
import com.prirara.msg.protobuf.RealTimeVideo.CreateChannelReq;
import com.prirara.msg.protobuf.RealTimeVideo.RTVEventInfo;
import com.prirara.msg.protobuf.RealTimeVideo.RTVEventType;
import com.prirara.msg.protobuf.RealTimeVideo.RTVMonitorReport;
import com.prirara.msg.protobuf.RealTimeVideo.RTVMsgInfoMeta;
import com.prirara.msg.protobuf.RealTimeVideo.RTVMsgSendError;
import com.prirara.msg.protobuf.RealTimeVideo.RTVOperationInfo;
import com.prirara.msg.protobuf.RealTimeVideo.RTVOperationInfoAck;
import com.prirara.msg.protobuf.RealTimeVideo.RTVOperationType;
import com.prirara.msg.protobuf.RealTimeVideo.RTVSessionType;
import com.prirara.msg.protobuf.RealTimeVideo.RTVStreamRate;
import com.prirara.msg.protobuf.User.UserInfo;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.webcam.entity.WebcamChannelInfoEntity;
import com.prirara.msg.webcam.entity.WebcamEventEntity;
import com.prirara.msg.webcam.entity.WebcamOperationEntity;
import com.prirara.msg.webcam.entity.WebcamStastisEntity;
import com.prirara.msg.webcam.entity.WebcamStreamRateEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.greenrobot.eventbus.EventBus;

public class WebcamManager extends BaseManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same dedup record, pending list, start times and fetch flag.
     */
    private static WebcamManager instance = new WebcamManager();
    SdkLogger logger = SdkLoggerFactory.getLoggerFor(WebcamManager.class);
    /**
     * Set by start() and cleared by resetRequesting() or reset(); while it is true, start()
     * returns without fetching, so a second paged fetch is not launched on top of a running one.
     */
    private boolean requesting = false;
    /**
     * Accumulates operations from every page of one fetch until the last page arrives, where
     * handleOperationResponse acknowledges and clears it. Parameters and locals named
     * pendingOperations in the fetch methods shadow this field, so only the explicit
     * this.pendingOperations references touch it.
     */
    private List<WebcamOperationEntity> pendingOperations = new ArrayList<>();
    /**
     * Keyed by peer id, matched against the toId given to leaveChannel. leaveChannel removes the
     * entry it finds and sends the value as the operation's start time; with no entry the entity's
     * existing sequence number is sent instead.
     */
    Map<Long, Long> channelStartTimes = new HashMap<>();
    /**
     * Used as a set of processed message ids, with key and value both holding the id. Handlers
     * look an id up before acting, so a message delivered again, over the socket or inside a
     * fetched batch, is skipped once its id has been recorded.
     */
    private LinkedHashMap<Long, Long> handledMsgIds = new LruLongCache(this);

    public static WebcamManager getInstance() {
        return instance;
    }

    @Override
    public void onStart() {
    }

    /**
     * Clears only the fetch flag; pending operations, handled ids and recorded start times are all
     * kept.
     */
    public void reset() {
        requesting = false;
    }

    /**
     * 接收带频道信息的操作
     */
    public void onRecvOperation(RTVOperationInfo operationInfo) {
        // The duplicate check runs before any ack is sent, so a repeated message is neither
        // acknowledged nor posted, unlike onRecvOperationByType, which acknowledges first.
        logger.infoToFile("IMWebcamManager", "onRecvWebcamOperation:" + operationInfo);
        // Session types other than SINGLE and MASK still go through the dedup step and record
        // their id, but they get no ack and post nothing.
        ChannelType sessionType = ChannelType.fromValue(operationInfo.getSessionTypeValue());
        ChannelInfo channelInfo = operationInfo.getChannelInfo();
        long msgId = operationInfo.getMsgMeta().getMsgId();
        long localMsgId = operationInfo.getMsgMeta().getLocalMsgId();
        if (channelInfo != null) {
            WebcamChannelInfoEntity channelInfoEntity = WebcamEntityConverter.toChannelInfoEntity(channelInfo, localMsgId);
            if (handledMsgIds.containsKey(msgId)) {
                logger.infoToFile("IMWebcamManager", "old msg return! id: " + msgId);
                return;
            } else {
                logger.infoToFile("IMWebcamManager", "new msg id: " + msgId);
                // Ids of zero or below are never recorded, so a message carrying such an id is
                // processed again on every delivery.
                if (msgId > 0) {
                    handledMsgIds.put(msgId, msgId);
                }
            }
            WebcamResult result = null;
            if (sessionType == ChannelType.SINGLE) {
                // For single sessions the ack names the received toId as its sender and fromId as
                // its receiver; the mask branch below keeps the received order.
                sendOperationAck(operationInfo, operationInfo.getToId(), operationInfo.getFromId());
                result = new WebcamResult(20);
            } else if (sessionType == ChannelType.MASK) {
                //群视频之创建频道
                sendOperationAck(operationInfo, operationInfo.getFromId(), operationInfo.getToId());
                result = new WebcamResult(7);
            }
            if (result != null) {
                // The converted channel info, which also carries the local message id, rides on
                // the result so subscribers can read the channel from it.
                result.setChannelInfo(channelInfoEntity);
                postChannelMessage(result);
            }
        }
    }

    /**
     * 根据sessionType类型处理对应操作
     */
    public void onRecvOperationByType(RTVOperationInfo operationInfo) {
        // Acknowledges before checking for duplicates, so the server gets an ack even for a
        // repeated message. Unlike onRecvOperation, ids of zero or below are recorded here too.
        // Routing then depends on the entity's getStatus value.
        logger.infoToFile("IMWebcamManager", "onRecvWebcamOperation:" + operationInfo);
        sendOperationAck(operationInfo, operationInfo.getToId(), operationInfo.getFromId());
        WebcamOperationEntity operationEntity = WebcamEntityConverter.toOperationEntity(operationInfo);
        long msgId = operationEntity.getMessage().getMsgId();
        if (handledMsgIds.containsKey(msgId)) {
            logger.infoToFile("IMWebcamManager", "old msg return! id: " + msgId);
            return;
        } else {
            logger.infoToFile("IMWebcamManager", "new msg id: " + msgId);
            handledMsgIds.put(msgId, msgId);
        }
        // Any getStatus value other than MASK or SINGLE posts nothing, although its id is already
        // recorded.
        if (operationEntity.getStatus() == ChannelType.MASK) {
            dispatchMaskOperation(operationEntity);
        } else if (operationEntity.getStatus() == ChannelType.SINGLE) {
            dispatchSingleOperation(operationEntity);
        }
    }

    /**
     * Maps mask-session operations to result codes: JOIN_CHANNEL gives 8 and LEAVE_CHANNEL gives
     * 9. Any other type is dropped without posting. The operation entity travels on the result so
     * subscribers can read its ids and channel data.
     */
    private void dispatchMaskOperation(WebcamOperationEntity operationEntity) {
        RealTimeVideoOperationType operationType = operationEntity.getRecordingMode();
        WebcamResult result = null;
        switch (operationType) {
            case JOIN_CHANNEL:
                // 群视频加入频道
                result = new WebcamResult(8);
                break;
            case LEAVE_CHANNEL:
                // 群视频离开频道
                result = new WebcamResult(9);
                break;
            default:
                break;
        }
        if (result != null) {
            result.setOperation(operationEntity);
            postChannelMessage(result);
        }
    }

    /**
     * Single-session mapping: JOIN_CHANNEL gives 21, LEAVE_CHANNEL 22, USER_BUSING 23 and
     * REJECT_CHANNEL 24. Every other type, CREATE_CHANNEL among them, posts nothing from here.
     */
    private void dispatchSingleOperation(WebcamOperationEntity operationEntity) {
        RealTimeVideoOperationType operationType = operationEntity.getRecordingMode();
        WebcamResult result = null;
        switch (operationType) {
            case JOIN_CHANNEL:
                // 一对一的join_channel
                result = new WebcamResult(21);
                break;
            case LEAVE_CHANNEL:
                // 一对一的leave_channel
                result = new WebcamResult(22);
                break;
            case USER_BUSING:
                // 一对一的user_busy
                result = new WebcamResult(23);
                break;
            case REJECT_CHANNEL:
                // 一对一的reject_channel
                result = new WebcamResult(24);
                break;
            default:
                break;
        }
        if (result != null) {
            result.setOperation(operationEntity);
            postChannelMessage(result);
        }
    }

    /**
     * 接收Event操作
     */
    public void onRecvEvent(RTVEventInfo eventInfo) {
        // Events are neither acknowledged nor deduplicated, unlike operations, so every delivery
        // is dispatched.
        logger.infoToFile("IMWebcamManager", "onRecvWebcamEvent:" + eventInfo);
        WebcamEventEntity eventEntity = WebcamEntityConverter.toEventEntity(eventInfo);
        if (eventEntity.getStatus() == ChannelType.MASK) {
            dispatchMaskEvent(eventEntity);
        } else if (eventEntity.getStatus() == ChannelType.SINGLE) {
            dispatchSingleEvent(eventEntity);
        }
    }

    /**
     * Mask sessions react only to USER_KICKED, posting code 38; every other event kind is dropped.
     */
    private void dispatchMaskEvent(WebcamEventEntity eventEntity) {
        WebcamResult result = null;
        RealTimeVideoEventType eventType = eventEntity.getKind();
        if (eventType == RealTimeVideoEventType.USER_KICKED) {
            result = new WebcamResult(38);
            result.setEvent(eventEntity);
        }
        if (result != null) {
            postChannelMessage(result);
        }
    }

    /**
     * Single sessions map LOW_PERFORMANCE_DEVICE to 37 and USER_KICKED to 38, sharing 38 with mask
     * sessions. FAILED_VIDEO and other kinds post nothing.
     */
    private void dispatchSingleEvent(WebcamEventEntity eventEntity) {
        WebcamResult result = null;
        RealTimeVideoEventType eventType = eventEntity.getKind();
        if (eventType == RealTimeVideoEventType.LOW_PERFORMANCE_DEVICE) {
            result = new WebcamResult(37);
            result.setEvent(eventEntity);
        } else if (eventType == RealTimeVideoEventType.USER_KICKED) {
            result = new WebcamResult(38);
            result.setEvent(eventEntity);
        }
        if (result != null) {
            postChannelMessage(result);
        }
    }

    /**
     * Echoes the received message id, local id, session type and message type so the ack can be
     * matched to the received message, while the caller decides which party appears as sender and
     * receiver. No callback is passed, so nothing here observes whether the ack arrives.
     */
    private void sendOperationAck(RTVOperationInfo operationInfo, long fromId, long toId) {
        logger.infoToFile("IMWebcamManager", "ackReceiveOperation -> info:");
        RTVOperationInfoAck operationInfoAck = RTVOperationInfoAck.newBuilder()
                .setMsgId(operationInfo.getMsgMeta().getMsgId())
                .setFromId(fromId)
                .setToId(toId)
                .setLocalMsgId(operationInfo.getMsgMeta().getLocalMsgId())
                .setSessionType(operationInfo.getSessionType())
                .setMsgType(operationInfo.getMsgType()).build();

        SocketManager.getInstance().sendRequest(operationInfoAck, 8, 1545);
    }

    public void createChannel(long fromId, long toId, ChannelType sessionType, boolean isRetry, long timeout) {
        // Starts each create request with a fresh local id from IdGenerator and retryCount 0, so
        // the first send is not flagged as a resend.
        sendCreateChannel(fromId, toId, sessionType, IdGenerator.getInstance().nextId(), 0, isRetry, timeout);
    }

    /**
     * The message type is always operation type number 1, and isResend is true exactly when
     * retryCount is above zero. The callback receives the local id, retry count and caller's
     * timeout alongside the computed wait.
     */
    void sendCreateChannel(long fromId, long toId, ChannelType sessionType,
                                   long localId, final int retryCount, final boolean isRetry, long timeout) {
        logger.infoToFile("IMWebcamManager", "createChannel# fromId:" + fromId + " toId:" + toId);
        CreateChannelReq createChannelReq = CreateChannelReq.newBuilder()
                .setFromId(fromId)
                .setToId(toId)
                .setIsResend(retryCount > 0)
                .setLocalMsgId(localId)
                .setSessionType(RTVSessionType.forNumber(sessionType.getValue()))
                .setMsgType(RTVOperationType.forNumber(1))
                .build();
        // With isRetry the wait grows by 10000 ms per attempt: retryCount 0 gives 10000 and
        // retryCount 2 gives 30000. The caller's timeout is then not used for this wait, though it
        // still goes to the callback. Without isRetry the caller's timeout is used as given.
        long sendTimeout = isRetry ? (retryCount + 1) * 10000 : timeout;

        SocketManager.getInstance().sendRequest(createChannelReq, 8, 1537,
                new CreateChannelCallback(this, sendTimeout, isRetry, retryCount, fromId, toId, sessionType, localId, timeout));
    }

    /**
     * JoinChannel
     */
    public void joinChannel(long fromId, long toId, int agoraFromId, int agoraToId, ChannelType sessionType,
                            boolean needCume, long timeout, UserEntity myUserEntity, UserEntity userEntity, String channelName) {
        // Builds a JOIN_CHANNEL operation with both user entities and the channel name, then sends
        // it with no ringoff type.
        logger.infoToFile("IMWebcamManager", "joinChannel# fromId:" + fromId + " toId:" + toId);
        WebcamOperationEntity operationEntity = WebcamOperationEntity.createOperation(fromId, toId, agoraFromId, agoraToId,
                sessionType, RealTimeVideoOperationType.JOIN_CHANNEL, myUserEntity, userEntity, channelName);

        sendOperation(operationEntity, needCume, timeout);
    }

    /**
     * LeaveChannel
     */
    public void leaveChannel(long fromId, long toId, int agoraFromId, int agoraToId, ChannelType sessionType,
                             boolean needCume, long timeout, HangupReason hangupReason,
                             UserEntity myUserEntity, UserEntity userEntity, String channelName) {
        // hangupReason must not be null, since its value becomes the ringoff type; a value of zero
        // or below leaves the ringoff field unset in sendOperationWithRingoff.
        logger.infoToFile("IMWebcamManager", "leaveChannel# fromId:" + fromId + " toId:" + toId);
        WebcamOperationEntity operationEntity = WebcamOperationEntity.createOperation(fromId, toId, agoraFromId, agoraToId,
                sessionType, RealTimeVideoOperationType.LEAVE_CHANNEL, myUserEntity, userEntity, channelName);
        // A start time recorded for this peer is used up here: it is read, removed so a later
        // leave cannot send it again, and copied into the sequence number that goes out as
        // startTime.
        if (channelStartTimes.containsKey(toId)) {
            long startTime = channelStartTimes.get(toId);
            channelStartTimes.remove(toId);
            operationEntity.setSequenceNo(startTime);
        }
        sendOperationWithRingoff(operationEntity, needCume, timeout, hangupReason.getValue());
    }

    /**
     * RejectChannel
     */
    public void rejectChannel(long fromId, long toId, int agoraFromId, int agoraToId, boolean needCume, long timeout, String channelName) {
        logger.infoToFile("IMWebcamManager", "rejectChannel# fromId:" + fromId + " toId:" + toId);
        // Reject is always a single-session operation and is built with no user entities.
        WebcamOperationEntity operationEntity = WebcamOperationEntity.createOperation(fromId, toId, agoraFromId, agoraToId,
                ChannelType.SINGLE, RealTimeVideoOperationType.REJECT_CHANNEL, null, null, channelName);

        sendOperation(operationEntity, needCume, timeout);
    }

    /**
     * UserBusy
     */
    public void notifyUserBusy(long fromId, long toId, boolean needCume, long timeout, String channelName) {
        // Busy notices use -1 for both agora ids and no user entities. handleOperationResponse
        // also calls this, with needCume false and a 60000 ms timeout, for each channel after the
        // one it chooses to show.
        WebcamOperationEntity operationEntity = WebcamOperationEntity.createOperation(fromId, toId, -1, -1,
                ChannelType.SINGLE, RealTimeVideoOperationType.USER_BUSING, null, null, channelName);

        sendOperation(operationEntity, needCume, timeout);
    }

    /**
     * Shared by join, reject and busy; passing ringoff type 0 means that field is left at its
     * protobuf default.
     */
    void sendOperation(WebcamOperationEntity operationEntity, final boolean needCume, final long timeout) {
        sendOperationWithRingoff(operationEntity, needCume, timeout, 0);
    }

    /**
     * Fills the wire message from the entity: getOperationId and getTargetId become from and to,
     * getOperationCode and getOperationResult the agora ids, getStatus the session type,
     * getRecordingMode the message type and getSequenceNo the start time.
     */
    private void sendOperationWithRingoff(WebcamOperationEntity operationEntity, final boolean needCume,
                                          final long timeout, int ringoffType) {
        logger.infoToFile("IMWebcamManager", "sendOperation# fromId:" + operationEntity.getOperationId() + " toId:" + operationEntity.getTargetId());
        RTVMsgInfoMeta msgInfoMeta = WebcamEntityConverter.toMsgInfoMeta(operationEntity.getMessage());
        final long toId = operationEntity.getTargetId();
        final RealTimeVideoOperationType operationType = operationEntity.getRecordingMode();
        RTVOperationInfo.Builder builder = RTVOperationInfo.newBuilder()
                .setFromId(operationEntity.getOperationId())
                .setToId(operationEntity.getTargetId())
                .setAgoraFromId(operationEntity.getOperationCode())
                .setAgoraToId(operationEntity.getOperationResult())
                .setSessionType(RTVSessionType.forNumber(operationEntity.getStatus().getValue()))
                .setMsgType(RTVOperationType.forNumber(operationType.getValue()))
                .setMsgMeta(msgInfoMeta)
                .setStartTime(operationEntity.getSequenceNo());

        // Only positive ringoff values are written, so the 0 from sendOperation and any
        // non-positive hangup value leave the field unset.
        if (ringoffType > 0) {
            builder.setRingoffTypeValue(ringoffType);
        }

        WebcamChannelInfoEntity channelInfo = operationEntity.getChannelInfo();
        // Channel info is added only when the entity carries one; each user block is added only
        // for a non-null user.
        if (channelInfo != null) {
            UserEntity fromUserEntity = channelInfo.getFromUser();
            UserEntity toUserEntity = channelInfo.getToUser();
            ChannelInfo.Builder channelBuilder = ChannelInfo.newBuilder();
            if (fromUserEntity != null) {
                UserInfo.Builder fromBuilder = UserInfo.newBuilder();
                // Null ip, version or model strings become empty strings because protobuf builder
                // setters throw NullPointerException on null.
                fromBuilder.setIp(fromUserEntity.getIp() == null ? "" : fromUserEntity.getIp());
                fromBuilder.setAppVersion(fromUserEntity.getAppVersion() == null ? "" : fromUserEntity.getAppVersion());
                fromBuilder.setModel(fromUserEntity.getExtra3() == null ? "" : fromUserEntity.getExtra3());
                channelBuilder.setFromUserInfo(fromBuilder.build());
            }
            if (toUserEntity != null) {
                UserInfo.Builder toBuilder = UserInfo.newBuilder();
                toBuilder.setIp(toUserEntity.getIp() == null ? "" : toUserEntity.getIp());
                toBuilder.setAppVersion(toUserEntity.getAppVersion() == null ? "" : toUserEntity.getAppVersion());
                toBuilder.setModel(toUserEntity.getExtra3() == null ? "" : toUserEntity.getExtra3());
                channelBuilder.setToUserInfo(toBuilder.build());
            }
            String channelName = channelInfo.getChannelName();
            // The channel name is left unset when null, for the same protobuf reason.
            if (channelName != null) {
                channelBuilder.setChannelName(channelName);
            }
            builder.setChannelInfo(channelBuilder.build());
        }
        RTVOperationInfo realtimeInfo = builder.build();
        // With needCume the socket wait is halved, e.g. timeout 60000 gives 30000 ms; the full
        // timeout still goes to OperationSendCallback together with the entity and operation type.
        long timeoutTmp = needCume ? timeout / 2 : timeout;

        SocketManager.getInstance().sendRequest(realtimeInfo, 8, 1540,
                new OperationSendCallback(this, timeoutTmp, operationType, toId, needCume, operationEntity, timeout));
    }

    /**
     * Low Performance Event
     */
    public void sendLowPerformanceEvent(long fromId, long toId, String ext) {
        // Sent as a single-session event with empty failure strings and no failure type.
        // handleOperationResponse calls it with a channel's toId as sender and fromId as receiver,
        // reversing that channel's direction.
        WebcamEventEntity event = WebcamEventEntity.createEvent(fromId, toId, ChannelType.SINGLE,
                RealTimeVideoEventType.LOW_PERFORMANCE_DEVICE, "", "", ext, null);
        sendEvent(event);
    }

    /**
     * Failed Video Event
     */
    public void sendFailedVideoEvent(long fromId, long toId, ChannelType sessionType, VideoFailType failType,
                                     String failV, String failA, String ext) {
        // Carries the caller's failure type and the two failure strings under whatever session
        // type the caller gives.
        WebcamEventEntity event = WebcamEventEntity.createEvent(fromId, toId, sessionType,
                RealTimeVideoEventType.FAILED_VIDEO, failV, failA, ext, failType);
        sendEvent(event);
    }

    /**
     * getEventId and getChannelId become from and to. The ip and failure type are added only when
     * present, again because protobuf setters reject null; the text from getTitle is set
     * unconditionally, so it must not be null.
     */
    private void sendEvent(WebcamEventEntity eventEntity) {
        logger.infoToFile("IMWebcamManager", "sendEvent# fromId:" + eventEntity.getEventId() + " toId:" + eventEntity.getChannelId());
        RTVMsgInfoMeta msgInfoMeta = WebcamEntityConverter.toMsgInfoMeta(eventEntity.getMessage());

        RTVEventInfo.Builder builder = RTVEventInfo.newBuilder()
                .setFromId(eventEntity.getEventId())
                .setToId(eventEntity.getChannelId())
                .setSessionType(RTVSessionType.forNumber(eventEntity.getStatus().getValue()))
                .setMsgType(RTVEventType.forNumber(eventEntity.getKind().getValue()))
                .setMsgMeta(msgInfoMeta)
                .setExtMsg(eventEntity.getTitle());
        String ip = eventEntity.getDescription();
        if (ip != null) {
            builder.setIp(ip);
        }
        VideoFailType failType = eventEntity.getDetail();
        if (failType != null) {
            builder.setVftValue(failType.getValue());
        }

        RTVEventInfo eventInfo = builder.build();
        // Every event waits a fixed 60000 ms, whatever kind it is.
        long timeout = 60000L;
        SocketManager.getInstance().sendRequest(eventInfo, 8, 1542,
                new EventSendCallback(this, timeout, eventEntity));
    }

    /**
     * A null entity sends nothing. createdAt comes from the local clock at send time, not from the
     * entity. Each optional string is set only when non-null, otherwise the protobuf default
     * stays. getStreamRates() is read without a null check, so the entity must hold a list; an
     * empty list sends a report with no rates. The report goes out with a null callback.
     */
    public void sendStatisReport(WebcamStastisEntity statisEntity) {
        if (statisEntity != null) {
            logger.errorToFile("IMWebcamManager", "sendStatisReport# fromId:" + statisEntity.getFromId() + " toId:" + statisEntity.getToId());
            RTVMonitorReport.Builder builder = RTVMonitorReport.newBuilder()
                    .setFromId(statisEntity.getFromId())
                    .setToId(statisEntity.getToId())
                    .setAgoraFromId(statisEntity.getAgoraFromId())
                    .setAgoraToId(statisEntity.getAgoraToId())
                    .setCreatedAt(System.currentTimeMillis());

            String channelName = statisEntity.getChannelName();
            if (channelName != null) {
                builder.setChannelName(channelName);
            }
            String channelIp = statisEntity.getChannelIp();
            if (channelIp != null) {
                builder.setChannelIp(channelIp);
            }
            String network = statisEntity.getNetwork();
            if (network != null) {
                builder.setNetwork(network);
            }
            String versionCode = statisEntity.getVersionCode();
            if (versionCode != null) {
                builder.setVersionCode(versionCode);
            }
            String osType = statisEntity.getOsType();
            if (osType != null) {
                builder.setOsType(osType);
            }
            String deviceModel = statisEntity.getDeviceModel();
            if (deviceModel != null) {
                builder.setDeviceModel(deviceModel);
            }
            String deviceId = statisEntity.getDeviceId();
            if (deviceId != null) {
                builder.setDeviceId(deviceId);
            }
            String carrier = statisEntity.getCarrier();
            if (carrier != null) {
                builder.setCarrier(carrier);
            }
            String channel = statisEntity.getChannel();
            if (channel != null) {
                builder.setChannel(channel);
            }
            String language = statisEntity.getLanguage();
            if (language != null) {
                builder.setLanguage(language);
            }
            String selfIp = statisEntity.getSelfIp();
            if (selfIp != null) {
                builder.setSelfIp(selfIp);
            }
            String peerIp = statisEntity.getPeerIp();
            if (peerIp != null) {
                builder.setPeerIp(peerIp);
            }
            List<WebcamStreamRateEntity> rateList = statisEntity.getStreamRates();
            int length = rateList.size();
            // Each stream-rate sample becomes one repeated entry of the report, in list order.
            for (int i = 0; i < length; i++) {
                WebcamStreamRateEntity streamRateEntity = rateList.get(i);
                // The sample's fields stand in the report's order (see StatsReporter2, which fills them).
                RTVStreamRate.Builder rateBuilder = RTVStreamRate.newBuilder()
                        .setVideoFps(streamRateEntity.getVideoBitrate())
                        .setVideoBitrate(streamRateEntity.getAudioBitrate())
                        .setAudioFps(streamRateEntity.getVideoFrameRate())
                        .setAudioBitrate(streamRateEntity.getAudioFrameRate())
                        .setEnVideoFps(streamRateEntity.getPacketLoss())
                        .setEnVideoBitrate(streamRateEntity.getJitter())
                        .setEnAudioFps(streamRateEntity.getRoundTripTime())
                        .setEnAudioBitrate(streamRateEntity.getUploadRate())
                        .setAcVideoFps(streamRateEntity.getDownloadRate())
                        .setAcVideoBitrate(streamRateEntity.getLostRate())
                        .setAcAudioFps(streamRateEntity.getCpuLoad())
                        .setAcAudioBitrate(streamRateEntity.getBufferLength())
                        .setNetworkSpeed(streamRateEntity.getDelay())
                        .setBufferCount(streamRateEntity.getWidth())
                        .setFrameDropped(streamRateEntity.getHeight())
                        .setPreviewSize(streamRateEntity.getCodecName());
                builder.addStreamRate(rateBuilder.build());
            }

            RTVMonitorReport monitorReport = builder.build();
            SocketManager.getInstance().sendRequest(monitorReport, 8, 1546, null);
        }
    }

    public void onStop() {
    }

    public void start() {
        // The first page is requested with no batch_arg; later pages are requested from
        // handleOperationResponse.
        if (!requesting) {
            requesting = true;
            fetchOperations(null);
        }
    }

    /**
     * Asks for up to 50 operations per page, with the login token in the parameter map. batch_arg
     * is added only when handleOperationResponse passes a list for a follow-up page. Both response
     * and error listeners are given this manager.
     */
    private void fetchOperations(final List<WebcamOperationEntity> pendingOperations) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", LoginManager2.getInstance().getLoginToken());
        Map<String, String> data = new HashMap<>();
        data.put("msg_count", String.valueOf(50));
        if (pendingOperations != null) {
            data.put("batch_arg", buildBatchArg(pendingOperations));
        }
        HttpManager2.getInstance().getRequest(ServerUrls.videoChatRecentUrl, params, data, "IMSDKHttpTag", context, SdkConfig
                .getStage(), SdkConfig.getSdkVersion(), new OperationListResponseListener(this), new OperationListErrorListener(this));
    }

    /**
     * Handles one page. While has_more is true it adds the page's operations to the field and
     * requests the next page; on the last page it filters, decides and acknowledges the whole
     * accumulated batch. Null data only clears the fetch flag.
     */
    void handleOperationResponse(JSONObject data) {
        try {
            if (data != null) {
                List<WebcamOperationEntity> pendingOperations = null;
                // optBoolean returns false when has_more is absent, so a page without the flag
                // ends paging.
                boolean hasMore = data.optBoolean("has_more");

                JSONArray sessionList = data.optJSONArray("session_list");
                if (sessionList != null) {
                    int length = sessionList.length();
                    for (int i = 0; i < length; i++) {
                        JSONArray msgList = sessionList.getJSONObject(i).optJSONArray("msg_list");
                        if (msgList != null) {
                            pendingOperations = parseOperations(msgList);
                            if (pendingOperations != null && pendingOperations.size() > 0) {
                                this.pendingOperations.addAll(pendingOperations);
                                logger.infoToFile("IMWebcamManager", "reqWebcamOperationFromServer# operationEntity size:" + pendingOperations.size());
                            }
                        }
                    }
                }

                logger.infoToFile("IMWebcamManager", "reqWebcamOperationFromServer# hasMore:" + hasMore);
                if (hasMore) {
                    fetchOperations(pendingOperations);
                } else {
                    boolean hasInvalidCreate = false;
                    Map<Long, WebcamOperationEntity> map = new HashMap<>();
                    // 过滤出发送方
                    if (this.pendingOperations != null && this.pendingOperations.size() > 0) {
                        for (int i = 0, length = this.pendingOperations.size(); i < length; i++) {
                            WebcamOperationEntity entity = this.pendingOperations.get(i);
                            long msgId = entity.getMessage().getMsgId();
                            if (handledMsgIds.containsKey(msgId)) {
                                logger.infoToFile("IMWebcamManager", "old msg continue! id: " + msgId);
                                continue;
                            } else {
                                logger.infoToFile("IMWebcamManager", "new msg id: " + msgId);
                                handledMsgIds.put(msgId, msgId);
                            }
                            map.put(entity.getOperationId(), entity);
                            // A leave by another user becomes a missed-call notice carrying the
                            // message's creation time, but only on devices passing isApiSupported;
                            // the current user's own leaves produce no notice.
                            if (entity.getRecordingMode() == RealTimeVideoOperationType.LEAVE_CHANNEL) {
                                if (isApiSupported(context)) {
                                    long myUid = LoginManager2.getInstance().getUserId();
                                    if (myUid != entity.getOperationId()) {
                                        sendCallStatusNotice(entity.getOperationId(), false, entity.getMessage().getCreatedAt(), true);
                                    }
                                }
                            }
                        }
                    }

                    // 过滤出创建频道的操作
                    List<WebcamChannelInfoEntity> channelList = new ArrayList<>();
                    // Only CREATE_CHANNEL operations that carry channel info become candidates for
                    // display.
                    if (map.size() > 0) {
                        for (Map.Entry<Long, WebcamOperationEntity> entry : map.entrySet()) {
                            long key = entry.getKey();
                            WebcamOperationEntity operationEntity = entry.getValue();
                            if (operationEntity.getRecordingMode() == RealTimeVideoOperationType.CREATE_CHANNEL) {
                                WebcamChannelInfoEntity operationInfo = operationEntity.getChannelInfo();
                                if (operationInfo != null) {
                                    channelList.add(operationInfo);
                                }
                            }
                        }
                    }

                    sortChannels(channelList);
                    WebcamChannelInfoEntity checkEntity = null;

                    // Falls back to the device clock when the server time is zero or negative.
                    long serverTime = MasterManager.getInstance().getCurrentServerTime();
                    if (serverTime <= 0) {
                        serverTime = System.currentTimeMillis();
                    }
                    if (channelList.size() > 0) {
                        for (int i = 0, length = channelList.size(); i < length; i++) {
                            WebcamChannelInfoEntity entity = channelList.get(i);
                            // On devices below the required SDK level every candidate gets a
                            // low-performance event with the channel's ids reversed, and no
                            // channel is chosen.
                            if (!isApiSupported(context)) {
                                // 低端设备回复本机是低端设备，通知对方
                                getInstance().sendLowPerformanceEvent(entity.getToId(), entity.getFromId(), "");
                            } else {
                                if (checkEntity == null) {
                                    // 如果create_channel的离开时间大于2分钟，不弹
                                    if ((serverTime - entity.getCreated()) >= 120000L) {
                                        long myUid = LoginManager2.getInstance().getUserId();
                                        if (myUid != entity.getFromId()) {
                                            sendCallStatusNotice(entity.getFromId(), false, entity.getCreated(), true);
                                        }
                                    } else {
                                        checkEntity = entity;
                                    }
                                } else {
                                    // Once a channel is chosen, each later candidate, fresh or
                                    // old, gets a busy operation from the current user plus a
                                    // missed-call notice. The busy operation is sent even when the
                                    // channel's sender is the current user; only the notice is
                                    // skipped then.
                                    String channelName = entity.getChannelName();
                                    // 不是当前要显示的频道，给对方发忙音
                                    notifyUserBusy(LoginManager2.getInstance().getUserId(), entity.getFromId(), false, 60000L, channelName);

                                    long myUid = LoginManager2.getInstance().getUserId();
                                    if (myUid != entity.getFromId()) {
                                        sendCallStatusNotice(entity.getFromId(), false, entity.getCreated(), true);
                                    }
                                }
                            }
                        }
                        // Set whenever at least one candidate existed, so the post below depends
                        // only on whether checkEntity was chosen.
                        hasInvalidCreate = true;
                    }

                    if (hasInvalidCreate && checkEntity != null) {
                        // Posts sticky code 20 with the chosen channel, the same code
                        // onRecvOperation posts for a single-session channel.
                        WebcamResult result = new WebcamResult(20);
                        result.setChannelInfo(checkEntity);
                        postChannelMessage(result);
                    }

                    logger.infoToFile("IMWebcamManager", "reqWebcamOperationFromServer# process over");
                    // The flag is cleared before acknowledging, so a new start() may begin while
                    // the ack request is in flight.
                    resetRequesting();
                    // The ack covers the whole accumulated batch, duplicates included.
                    // ackOperations builds its batch_arg string before returning, so the clear
                    // that follows does not empty what is sent.
                    ackOperations(this.pendingOperations);
                    this.pendingOperations.clear();
                }
            } else {
                logger.infoToFile("IMWebcamManager", "reqWebcamOperationFromServer#get operationInfo list Failure, data is null");
                resetRequesting();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception during parsing, not only JSON errors, yields null, which the caller treats
     * like a session without operations.
     */
    private List<WebcamOperationEntity> parseOperations(JSONArray msgList) {
        List<WebcamOperationEntity> pendingOperations = null;
        try {
            pendingOperations = WebcamEntityConverter.parseOperationList(msgList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pendingOperations;
    }

    /**
     * Clears the fetch flag; handleOperationResponse calls it when a batch ends or when the data
     * is null.
     */
    final void resetRequesting() {
        requesting = false;
    }

    /**
     * Encodes operations as a JSON object mapping each operation id, as a string, to its message
     * id. Null entries are skipped, and a repeated operation id keeps the later message id:
     * (7,100), (7,120), (9,5) give "7" to 120 and "9" to 5. Null, empty or failing input gives
     * "{}", dropping entries already added.
     */
    private String buildBatchArg(List<WebcamOperationEntity> pendingOperations) {
        String batchArg = "{}";
        if (pendingOperations == null) {
            return batchArg;
        }
        if (pendingOperations.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            for (WebcamOperationEntity entity : pendingOperations) {
                if (entity != null) {
                    try {
                        jsonObject.put(String.valueOf(entity.getOperationId()), entity.getMessage().getMsgId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return batchArg;
                    }
                }
            }
            batchArg = jsonObject.toString();
        }
        return batchArg;
    }

    /**
     * A null list sends nothing; an empty list still posts, with batch_arg "{}". As in
     * fetchOperations, the token map and the body map are passed separately.
     */
    public void ackOperations(List<WebcamOperationEntity> pendingOperations) {
        if (pendingOperations != null) {
            String ids = buildBatchArg(pendingOperations);
            String accessToken = LoginManager2.getInstance().getLoginToken();

            HashMap<String, String> data = new HashMap<String, String>();
            data.put("access_token", accessToken);
            HashMap<String, String> body = new HashMap<String, String>();
            body.put("batch_arg", ids);
            HttpManager2.getInstance().postForm(ServerUrls.videoChatLastAccessIdUrl, data, body, "IMSDKHttpTag", context, SdkConfig.getStage(), SdkConfig.getSdkVersion(),
                    new LastAccessIdResponseListener(this), new LastAccessIdErrorListener(this));
        }
    }

    /**
     * 消息发送错误
     */
    public void onSendError(RTVMsgSendError error) {
        // Every error is first reported through SessionErrorReporter with its code and session
        // type, then mapped: 0 gives 31, 1 and 2 give 32, 9 gives 33, 12 gives 34, 13 gives 35
        // carrying the server's error text, 10 and 11 post nothing, and any other code gives 36.
        // All results are posted sticky.
        final int errorCode = error.getErrorCodeValue();
        final long msgId = error.getMsgId();

        SessionErrorReporter.reportRtvSendError(context, errorCode, error.getSessionTypeValue());
        logger.infoToFile("IMWebcamManager", "onSendError, Error Code: " + errorCode + ", msgId: " + msgId);

        WebcamResult result = null;
        switch (errorCode) {
            case 0:
                postChannelMessage(new WebcamResult(31));
                logger.infoToFile("IMWebcamManager", "onSendError, not friend: " + error.getToId());
                break;
            case 1:
            case 2:
                postChannelMessage(new WebcamResult(32));
                logger.infoToFile("IMWebcamManager", "onSendError, server failed or invalid msg: " + error.getToId());
                break;
            case 9:
                postChannelMessage(new WebcamResult(33));
                logger.infoToFile("IMWebcamManager", "onSendError, blocking: " + error.getFromId());
                break;
            case 10:
            case 11:
                break;
            case 12:
                postChannelMessage(new WebcamResult(34));
                logger.infoToFile("IMWebcamManager", "onSendError, NOT_SUPPORT_VERSION_VALUE");
                break;
            case 13:
                result = new WebcamResult(35);
                result.setMessage(error.getErrMsg());
                postChannelMessage(result);
                break;
            default:
                postChannelMessage(new WebcamResult(36));
                logger.infoToFile("IMWebcamManager", "onSendError, default error:" + error.getToId());
                break;
        }
    }

    /**
     * 发送视频通时消息计时信息
     */
    public void sendVideoTalkTimeNotice(long uid, boolean isMe, long time, final boolean isMissedCall) {
        // Writes a local system notification holding a call's duration. isMe makes the current
        // user the sender and uid the receiver; otherwise the direction flips. When the peer has a
        // role, the session's draft text and both user entities go into the message. getUser must
        // return a user for uid, since getRole is called on it.
        MessageEntity msgEntity;
        UserEntity userEntity = FriendManager.getInstance().getUser(uid);
        long currentUid = LoginManager2.getInstance().getUserId();
        if (userEntity.getRole() != null) {
            ChatSession session = SessionManager.getInstance().getSession(userEntity.getSessionKey());
            String draftText = session == null ? null : session.getDraftText();
            if (isMe) {
                msgEntity = MessageEntity.createMessageWithSession(currentUid, uid, MessageType.SYSNOTIFICATION,
                        draftText, FriendManager.getInstance().getUser(currentUid), userEntity);
            } else {
                msgEntity = MessageEntity.createMessageWithTime(uid, currentUid, MessageType.SYSNOTIFICATION,
                        draftText, userEntity, FriendManager.getInstance().getUser(currentUid));
            }
        } else {
            if (isMe) {
                msgEntity = MessageEntity.createMessage(currentUid, uid, MessageType.SYSNOTIFICATION);
            } else {
                msgEntity = MessageEntity.createMessageNow(uid, currentUid, MessageType.SYSNOTIFICATION);
            }
        }

        JSONObject content = new JSONObject();
        try {
            // The body is type 4000 with a JSON object such as {"video_talk_time":95} for time 95.
            content.put("video_talk_time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        msgEntity.setMessageBody(new ResultMessageBody(4000, content.toString()));
        // Calls that were not missed are marked displayed; missed ones keep the value the factory
        // method set.
        if (!isMissedCall) {
            msgEntity.setDisplayed(1);
        }
        msgEntity.setStatus(3);
        // The message is saved first, then the session list is updated, and only then are events
        // posted.
        DbInterface.getInstance().saveMessage(msgEntity);
        SessionManager.getInstance().updateSession(msgEntity);
        // Outgoing notices post CREATE_MESSAGE followed by ACK_SEND_MESSAGE_OK; incoming ones post
        // a ReceivedMsg of type MSG_RECEIVED_SYSNOTIFICATION.
        if (isMe) {
            postChatEvent(new MomentEvent(MomentEvent.EventType2.CREATE_MESSAGE, msgEntity));
            postChatEvent(new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_OK, msgEntity));
        } else {
            ReceivedMsg msg = new ReceivedMsg();
            msg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_SYSNOTIFICATION;
            msg.data = msgEntity;
            postMessageEvent(msg);
        }
    }

    /**
     * 通话状态提示
     */
    public void sendCallStatusNotice(long uid, boolean isMe, long createTime, final boolean isMissedCall) {
        // Same flow as sendVideoTalkTimeNotice but with an empty body of type 4001. createTime is
        // used only for an incoming message from a peer with no role, through createMessageAt;
        // every other branch builds the message without it. handleOperationResponse calls this
        // with isMe false and isMissedCall true.
        MessageEntity msgEntity;
        UserEntity userEntity = FriendManager.getInstance().getUser(uid);
        long currentUid = LoginManager2.getInstance().getUserId();
        if (userEntity.getRole() != null) {
            ChatSession session = SessionManager.getInstance().getSession(userEntity.getSessionKey());
            String draftText = session == null ? null : session.getDraftText();
            if (isMe) {
                msgEntity = MessageEntity.createMessageWithSession(currentUid, uid, MessageType.SYSNOTIFICATION,
                        draftText, FriendManager.getInstance().getUser(currentUid), userEntity);
            } else {
                msgEntity = MessageEntity.createMessageWithTime(uid, currentUid, MessageType.SYSNOTIFICATION,
                        draftText, userEntity, FriendManager.getInstance().getUser(currentUid));
            }
        } else {
            if (isMe) {
                msgEntity = MessageEntity.createMessage(currentUid, uid, MessageType.SYSNOTIFICATION);
            } else {
                msgEntity = MessageEntity.createMessageAt(uid, currentUid, MessageType.SYSNOTIFICATION, createTime);
            }
        }

        msgEntity.setMessageBody(new ResultMessageBody(4001, ""));
        if (!isMissedCall) {
            msgEntity.setDisplayed(1);
        }
        msgEntity.setStatus(3);
        DbInterface.getInstance().saveMessage(msgEntity);
        SessionManager.getInstance().updateSession(msgEntity);
        if (isMe) {
            postChatEvent(new MomentEvent(MomentEvent.EventType2.CREATE_MESSAGE, msgEntity));
            postChatEvent(new MomentEvent(MomentEvent.EventType2.ACK_SEND_MESSAGE_OK, msgEntity));
        } else {
            ReceivedMsg msg = new ReceivedMsg();
            msg.type = ReceivedMsg.ReceivedType.MSG_RECEIVED_SYSNOTIFICATION;
            msg.data = msgEntity;
            postMessageEvent(msg);
        }
    }

    /**
     * Order comes from ChannelInfoComparator, built with this manager; handleOperationResponse
     * depends on this order to decide which fresh channel is shown and which get busy replies.
     */
    private void sortChannels(List<WebcamChannelInfoEntity> channelList) {
        Collections.sort(channelList, new ChannelInfoComparator(this));
    }

    /**
     * Sticky posting keeps the latest WebcamResult in EventBus, so a subscriber that registers
     * later still receives the most recent one.
     */
    void postChannelMessage(WebcamResult result) {
        EventBus.getDefault().postSticky(result);
    }

    /**
     * Plain post: only subscribers registered at this moment receive the message.
     */
    public void postMessageEvent(ReceivedMsg msg) {
        EventBus.getDefault().post(msg);
    }

    public void postChatEvent(MomentEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * True when DeviceInfo reports SDK version 16 or higher; in handleOperationResponse it decides
     * between low-performance replies and the missed-call and display logic.
     */
    public static boolean isApiSupported(Context context) {
        return DeviceInfo.getSdkVersion() >= 16;
    }

}
