/*
 * Runs a one-to-one video call between the view, the webcam signalling manager and the RTC engine.
 * setViewMode moves the mode among idle, outgoing, incoming and in-call, starting or stopping
 * ringing, vibration and the 60-second answer countdown. Signalling results arrive as EventBus
 * events on the main thread, while timer tasks and the weakly held RTC handlers can use
 * runOnUiThread to move work onto the main thread. Calls end through hangUp or
 * toastPassiveAndClose, which insert a call card before closeCall tears down the channel, destroys
 * the RTC engine and clears the channel fields. Events and RTC callbacks only arrive after
 * hideLoading registers them.
 */
package unnamed;

import android.text.TextUtils;

import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.webcam.entity.WebcamChannelInfoEntity;
import com.prirara.msg.webcam.entity.WebcamEventEntity;
import com.prirara.msg.webcam.entity.WebcamMsgEntity;
import com.prirara.msg.webcam.entity.WebcamOperationEntity;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoCallPresenter implements ChatContract2.ChatPresenter {
    /**
     * Log tag, also used by the timer tasks in this package.
     */
    static final String TAG = VideoCallPresenter.class.getSimpleName();

    /**
     * Channel type handed to the webcam manager's create, join and leave calls and to the RTC
     * failure events.
     */
    private static final ChannelType CALL_TYPE = ChannelType.SINGLE;

    final ChatContract2.ChatView mView;
    private final LogTag mSession;
    private final String mSessionKey;
    private final String mSessionId;
    private final UserEntity mPeerUser;
    private final boolean mVoiceOn;
    private final boolean mVibrateOn;
    /**
     * Local user entity from the user manager; initChannelInfo overwrites its extra fields with
     * the local side of the channel, and its extra1 goes into failure events and statistics.
     */
    final UserEntity mSelfUser;

    /**
     * Local user id; the long constructor and initChannelInfo reassign it, and resetChannelInfo
     * zeroes it.
     */
    long mUserId;
    /**
     * Why the call ended; every path into closeCall sets it first, and leaveChannel forwards it to
     * the webcam manager.
     */
    private HangupReason mRingOffReason;
    // 0 idle, 1 outgoing call, 2 incoming call, 3 in call
    private int mMode;
    /**
     * Own RTC id, the one passed to RtcManager.joinChannel; mAgoraToId below is the peer's, and
     * initChannelInfo swaps the channel's two ids when this side is the receiver.
     */
    private int mAgoraFromId;
    private int mAgoraToId;
    private String mSessionType;
    /**
     * Name of the current channel; state 22 events are matched against it, and joinChannel needs
     * it non-null.
     */
    String mChannelName;
    private String mChannelKey;
    private String mRecordingKey;

    /**
     * Peer id. Incoming events whose sender differs from it are dropped, and setViewMode hands it
     * to MaskCallManager on every mode change.
     */
    long mToId;
    /**
     * Number of incoming-channel events (state 20) since the last reset; initChannelInfo only
     * auto-accepts while it is at most 1.
     */
    private int mPeerCallCount;
    /**
     * Set when the RTC join succeeds and cleared by leaveChannel; 0 means the call never
     * connected, which decides which card insertCallCard sends.
     */
    private long mConnectedTime;
    /**
     * Creation time of the last channel info; 0 means none seen since the last reset.
     */
    private long mChannelCreateTime;

    /**
     * Seconds before an unanswered call closes; VideoCallCountDownTask decrements it, and
     * stopVideoCountDown puts it back to 60.
     */
    int mVideoCountDown = 60;
    private Timer mVideoCallTimer;

    /**
     * One-second ticks since this side accepted, counted by WaitCreatorTask until the remote user
     * joins.
     */
    int mWaitCreatorCount;
    private Timer mWaitCreatorTimer;

    /**
     * One-second ticks since the remote user went offline, counted by OfflineCheckTask.
     */
    int mOfflineCheckCount;
    private Timer mOfflineCheckTimer;

    /**
     * Set by hangUp so a later remote-end event (state 22) does not close the call again; only
     * destroy clears it.
     */
    private boolean mIsClosing;
    /**
     * True on the calling side from createVideoCall until leaveChannel; it turns off vibration,
     * lets joinChannel run in call mode, and is sent in call notices.
     */
    private boolean mIsCreator;

    private boolean mIsMicMuted;
    private boolean mIsSpeakerOn;

    /**
     * Stops a second call card for mToId from being sent; resetChannelInfo clears it.
     */
    private boolean mIsCardInserted;

    /**
     * Takes the local user from the user manager and hands the view this presenter last; the
     * longer constructor fills the channel fields after the view already holds it.
     */
    public VideoCallPresenter(ChatContract2.ChatView chatView, LogTag logTag, long userId, String fromId,
                              String peerId, UserEntity peerUser, int mode,
                              boolean isVoiceOn, boolean isVibrateOn) {
        mView = chatView;
        mSession = logTag;
        mUserId = userId;
        mSessionKey = fromId;
        mSessionId = peerId;
        mSelfUser = UserManager.getInstance().toUserEntity();
        mPeerUser = peerUser;
        mMode = mode;
        mVoiceOn = isVoiceOn;
        mVibrateOn = isVibrateOn;

        Logger3.infoWithFile(TAG, "VideoCallPresenter mUserId: " + mUserId + " mMode: " + mMode
                + " mIsVoiceOn: " + mVoiceOn + " mIsVibrateOn: " + mVibrateOn,true);
        mView.setPresenter(this);
    }

    /**
     * For a call whose channel details are already known: mUserId takes toOnlineId and mToId takes
     * fromOnlineId, replacing the userId given to the base constructor.
     */
    public VideoCallPresenter(ChatContract2.ChatView chatView, LogTag logTag, long userId, String fromId,
                              String peerId, UserEntity peerUser, int mode,
                              boolean isVoiceOn, boolean isVibrateOn, long fromOnlineId, long toOnlineId,
                              int agoraToId, int agoraFromId, String sessionType, String channelName,
                              String channelKey, String recordingKey, String editText) {
        this(chatView, logTag, userId, fromId, peerId, peerUser, mode, isVoiceOn, isVibrateOn);

        mUserId = toOnlineId;
        mToId = fromOnlineId;
        mAgoraFromId = agoraFromId;
        mAgoraToId = agoraToId;

        mSessionType = sessionType;
        mChannelName = channelName;
        mChannelKey = channelKey;
        mRecordingKey = recordingKey;

        // mPeerUser is dereferenced here and in the log below, so this constructor needs a
        // non-null peer user, unlike hideLoading, which checks. editText is logged as selfIp.
        StatsReporter2.getInstance().fillStatistics(mUserId, mToId, mAgoraFromId,
                mAgoraToId, mChannelName, "", editText, mPeerUser.getExtra1());
        Logger3.infoWithFile(TAG, "VideoCallPresenter mUserId: " + mUserId + " mToId: " + mToId
                + " mAgoraFromId: " + mAgoraFromId + " mAgoraToId: " + mAgoraToId
                + "\nmSessionType: " + mSessionType + " mChannelName: " + mChannelName
                + "\nmChannelKey: " + maskSecret(mChannelKey) + "\nmRecordingKey: " + maskSecret(mRecordingKey)
                + "\nselfIp: " + editText + "\npeerIp: " + mPeerUser.getExtra1(),true);
    }


    /**
     * Starts the presenter: it registers for EventBus events, installs fresh RTC error and event
     * handlers on the RtcManager singleton, shows the peer, then applies the constructor's mode.
     */
    @Override
    public void hideLoading() {
        Logger3.infoWithFile(TAG, "start",true);

        // EventBus throws when a subscriber registers twice, so the check lets this run more than
        // once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // These replace any handlers set before; both hold the presenter only weakly.
        RtcErrorHandler errorHandler = new RtcErrorHandler(this);
        RtcManager.getInstance().setErrorCallback(errorHandler);

        RtcEventHandler rtcHandler = new RtcEventHandler(this);
        RtcManager.getInstance().setListener(rtcHandler);

        if (mPeerUser != null) {
            // An id from the long constructor is kept; the peer user's id is only a fallback.
            if (mToId == 0) {
                mToId = mPeerUser.getPeerId();
            }
            mView.showPeerName(getPeerDisplayName());
            mView.showPeerAvatar(PeerNames.getUserAvatar(mPeerUser));
        } else {
            Logger3.errorWithFile(TAG, "mToUser UserEntity null",true);
        }

        // The flag starts out true, so the first switchCamera toggle turns it false.
        mIsMicMuted = true;
        // Modes 1 and 2 start ringing and the answer countdown here.
        setViewMode(mMode);
    }

    /**
     * Handles signalling results by state code. Many states check mMode or the peer id first, so
     * results for another peer or for the wrong phase are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebcamResult result) {
        Logger3.infoWithFile(TAG,"WebcamEventBusEvent: 0x" + Integer.toHexString(result.getState()),true);

        switch (result.getState()) {
            case 1:

                // Ignored while idle or in call; otherwise the channel info is read with this side
                // as the sender (visible false).
                if (mMode == 0 || mMode == 3) {
                    Logger3.infoWithFile(TAG,"WEBCAM_CREATE_CHANNEL_SUCCESS but mode: " + mMode,true);
                    return;
                }

                initChannelInfo(result.getChannelInfo(),false);
                break;

            case 20:

                WebcamChannelInfoEntity webcamChannelInfoEntity = result.getChannelInfo();
                if (null != webcamChannelInfoEntity) {
                    // Dropped when the sender is not mToId. After resetChannelInfo, mToId is 0, so
                    // an event with fromId 42 is dropped too.
                    if (isPeerChannelChanged(webcamChannelInfoEntity)) {
                        return;
                    }
                    // A repeat from the current peer while already in call is ignored.
                    if (webcamChannelInfoEntity.getFromId() == mToId && mMode == 3) {
                        return;
                    }
                    // Counted before initChannelInfo, so the first such event sees 1 and may
                    // auto-accept, while a second sees 2 and will not.
                    mPeerCallCount += 1;
                    setViewMode(2);

                    // visible true reads the channel with this side as the receiver.
                    initChannelInfo(webcamChannelInfoEntity,true);
                } else {
                    Logger3.errorWithFile(TAG, "webcamChannelInfoEntity null",true);
                }
                break;

            case 21:

                // Ignored while idle or in call. A null channel info passes the peer check, so the
                // join is still tried.
                if (mMode == 0 || mMode == 3) {
                    return;
                }
                if (isPeerChannelChanged(result.getChannelInfo())) {
                    return;
                }
                joinChannel();
                break;

            case 22:

                WebcamOperationEntity webcamOperationEntity = result.getOperation();
                if (null != webcamOperationEntity) {
                    if (mMode == 0) {
                        return;
                    }

                    // Only acted on when the operation names the current channel; mIsClosing stops
                    // a second close after a local hang-up.
                    if (!isCurrentChannel(webcamOperationEntity.getMessage())) {
                        return;
                    }

                    if (mIsClosing) {
                        return;
                    }
                    toastPassiveAndClose();
                } else {
                    Logger3.errorWithFile(TAG, "webcamOperationEntity null",true);
                }
                break;

            case 23:
            case 24:

                // States 23 and 24 act only when not idle; the card goes in before closeCall,
                // because closeCall resets the peer id the card uses.
                if (mMode != 0) {
                    mView.showBusyToast();
                    insertCallCard(true);

                    mRingOffReason = HangupReason.RINGOFF_PASSIVE;
                    closeCall();
                }
                break;

            // No mode check here; in idle mode insertCallCard and closeCall's mode branch do
            // nothing, but the RTC engine is still left and destroyed.
            case 31:
                mView.showNotFriendToast(getPeerDisplayName());
                insertCallCard(false);

                mRingOffReason = HangupReason.RINGOFF_PASSIVE;
                closeCall();
                break;

            // Only returns to idle, which stops the countdown and ringing; the channel is not
            // closed.
            case 32:
                mView.showDebugToast("Server_Error");
                setViewMode(0);
                break;

            case 33:
                mView.showBlockedToast();
                // insertCallCard runs before setViewMode(0), because in mode 0 it sends no card.
                insertCallCard(false);
                setViewMode(0);
                break;

            case 34:

                mView.showVersionNotSupportedToast();
                setViewMode(0);

                mRingOffReason = HangupReason.RINGOFF_PASSIVE;
                // With the mode already 0, closeCall skips its leave or reject step and only
                // leaves and destroys the RTC engine and clears the fields; states 35 and 37 do
                // the same.
                closeCall();
                break;

            case 35:
                String edittext = result.getMessage();
                // An empty or null message shows no toast.
                if (!TextUtils.isEmpty(edittext)) {
                    mView.showToast(edittext);
                }

                setViewMode(0);

                mRingOffReason = HangupReason.RINGOFF_PASSIVE;
                closeCall();
                break;

            case 36:
                mView.showDebugToast("WEBCAM_ERROR_DEFAULT");
                break;

            case 37:
                mView.showPeerDeviceNotSupportedToast();
                setViewMode(0);

                mRingOffReason = HangupReason.RINGOFF_PASSIVE;
                closeCall();
                break;

            case 38:

                WebcamEventEntity event = result.getEvent();

                // Hangs up only when the event id matches the peer id.
                if (null != event && event.getEventId() == mToId) {
                    hangUp();
                }
                break;

            default:
                break;
        }
    }

    /**
     * A forced logout or an invalid login token closes the call passively, with the card flag
     * true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 loginEvent2) {
        switch (loginEvent2) {
            case KICKED_OUT:
            case LOGIN_TOKEN_INVALID:
            case KICKED_OUT_BLOCK:
                insertCallCard(true);

                mRingOffReason = HangupReason.RINGOFF_PASSIVE;
                closeCall();
                break;

            default:
                break;
        }
    }

    /**
     * Places an outgoing call. It does nothing while the view reports no network. The
     * creator flag is set before setViewMode, so startAudioFeedback skips vibration for the
     * caller.
     */
    @Override
    public void createVideoCall() {
        if (!mView.checkNetworkAvailable()) {
            return;
        }
        Logger3.infoWithFile(TAG, "createVideoCall mUserId: " + mUserId + " mToId: " + mToId,true);
        mIsCreator = true;
        setViewMode(1);
        WebcamManager.getInstance().createChannel(mUserId, mToId, CALL_TYPE, true, 60000);
    }

    /**
     * Accepts an incoming call: mode 3 stops ringing and the countdown before the RTC join, and
     * the wait-for-creator timer then closes the call about 21 s later unless onRemoteUserJoined
     * stops it first.
     */
    @Override
    public void acceptVideoCall() {
        if (!mView.checkNetworkAvailable()) {
            return;
        }

        Logger3.infoWithFile(TAG, "acceptVideoCall  mChannelName: " + mChannelName + " mAgoraFromId: "
                + mAgoraFromId + "\nmChannelKey: " + maskSecret(mChannelKey),true);
        setViewMode(3);
        startWaitCreatorCountDown();

        RtcManager.getInstance().joinChannel(mChannelKey, mChannelName, mAgoraFromId);
    }

    /**
     * In mode 2, hangUp shows the rejected toast and closeCall rejects the channel.
     */
    @Override
    public void rejectVideoCall() {
        Logger3.infoWithFile(TAG, "rejectVideoCall mAgoraFromId: " + mAgoraFromId
                + " mAgoraToId: " + mAgoraToId,true);

        hangUp();
    }

    @Override
    public void switchCamera() {
        mIsMicMuted = !mIsMicMuted;
        mView.toggleCamera(mIsMicMuted);
    }

    /**
     * mIsSpeakerOn starts false, so the first call passes true to setSpeakerOn. When the flag ends
     * false, the audio tip is enabled and a voice join is reported; when it ends true, a voice
     * leave is reported.
     */
    @Override
    public void toggleMute() {
        mIsSpeakerOn = !mIsSpeakerOn;
        setSpeakerOn(mIsSpeakerOn);

        if (!mIsSpeakerOn) {
            mView.setAudioTipEnabled(true);
            StatisticsReporter.reportVoiceJoinAgora();
        } else {
            StatisticsReporter.reportVoiceLeaveAgora();
        }
    }

    /**
     * Sends the same flag to the view's mute button and to RtcManager.muteLocalAudio.
     */
    void setSpeakerOn(boolean isOn) {
        mView.setMuteSelected(isOn);
        RtcManager.getInstance().muteLocalAudio(isOn);
    }

    /**
     * True only for a non-null entity whose sender is not mToId; null counts as unchanged.
     */
    private boolean isPeerChannelChanged(WebcamChannelInfoEntity webcamChannelInfoEntity) {
        return null != webcamChannelInfoEntity
                && webcamChannelInfoEntity.getFromId() != mToId;
    }

    /**
     * False for a null message or a null channel name; a null mChannelName never equals a string.
     */
    private boolean isCurrentChannel(WebcamMsgEntity webcamMsgEntity) {
        if (null != webcamMsgEntity) {
            String channelName = webcamMsgEntity.getChannelName();
            Logger3.infoWithFile(TAG, "channelName: " + channelName + " current channel name: " + mChannelName,true);
            if (null != channelName && channelName.equals(mChannelName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Inclusive: an equal creation time counts as at or after.
     */
    private boolean isAtOrAfterCreateTime(long time) {
        return time >= mChannelCreateTime;
    }

    /**
     * Copies a channel info into the call fields, choosing ids and user extras by direction, and
     * may accept the call at once. Both users in the info and mPeerUser must be non-null.
     */
    private void initChannelInfo(WebcamChannelInfoEntity webcamChannelInfoEntity,boolean visible) {
        if (null == webcamChannelInfoEntity) {
            Logger3.errorWithFile(TAG, "WebcamChannelInfoEntity channelInfoEntity null",true);
            return;
        }

        boolean joinImmediately = false;
        long channelCreateTime = webcamChannelInfoEntity.getCreated();
        // Only a repeat qualifies: the first info after a reset finds mChannelCreateTime 0.
        // Example: with 1000 stored, a new 1000 or 1500 sets the flag, while 900 does not.
        if (mChannelCreateTime != 0 && isAtOrAfterCreateTime(channelCreateTime)) {
            joinImmediately = true;
        }
        // Stored after the comparison, so the next info is judged against this one.
        mChannelCreateTime = channelCreateTime;

        UserEntity userEntity = webcamChannelInfoEntity.getToUser();
        UserEntity userEntity2 = webcamChannelInfoEntity.getFromUser();

        // visible true means this side is the channel's receiver, so the to fields are its own and
        // the from fields are the peer's; false is the reverse. userEntity is the to user and
        // userEntity2 the from user.
        if (visible) {
            mAgoraFromId = webcamChannelInfoEntity.getAgoraToId();
            mAgoraToId = webcamChannelInfoEntity.getAgoraFromId();

            mUserId = webcamChannelInfoEntity.getToId();
            mToId = webcamChannelInfoEntity.getFromId();

            mSelfUser.setExtra1(userEntity.getExtra1());
            mSelfUser.setExtra3(DeviceInfo.getModel());
            mSelfUser.setExtra2(userEntity.getExtra2());
            mPeerUser.setExtra1(userEntity2.getExtra1());
            mPeerUser.setExtra2(userEntity2.getExtra2());
        } else {
            mAgoraFromId = webcamChannelInfoEntity.getAgoraFromId();
            mAgoraToId = webcamChannelInfoEntity.getAgoraToId();

            mUserId = webcamChannelInfoEntity.getFromId();
            mToId = webcamChannelInfoEntity.getToId();

            mSelfUser.setExtra1(userEntity2.getExtra1());
            mSelfUser.setExtra3(DeviceInfo.getModel());
            mSelfUser.setExtra2(userEntity2.getExtra2());
            mPeerUser.setExtra1(userEntity.getExtra1());
            mPeerUser.setExtra2(userEntity.getExtra2());
        }

        mChannelKey = webcamChannelInfoEntity.getChannelKey();
        mRecordingKey = webcamChannelInfoEntity.getRecordingKey();
        mChannelName = webcamChannelInfoEntity.getChannelName();

        Logger3.infoWithFile(TAG, "initChannelInfo mAgoraFromId: " + mAgoraFromId
                + " mAgoraToId: " + mAgoraToId + "\nmChannelKey: " + maskSecret(mChannelKey)
                + "\nmRecordingKey:" + maskSecret(mRecordingKey) + "\nmChannelName: " + mChannelName
                + " mUserId: " + mUserId + " mToId: " + mToId,true);
        Logger3.infoWithFile(TAG, "needJoinDirectly: " + joinImmediately
                + " mCurrentPeerCallCount: " + mPeerCallCount,true);
        // Auto-accept needs a repeated info and at most one counted incoming event; state 1 does
        // not add to the count.
        if (joinImmediately && mPeerCallCount <= 1) {
            acceptVideoCall();
        }

        StatsReporter2.getInstance().fillStatistics(mUserId, mToId, mAgoraFromId, mAgoraToId,
                mChannelName, "", mSelfUser.getExtra1(), mPeerUser.getExtra1());
    }

    /**
     * A callee already in a call has joined through acceptVideoCall, so joining again is skipped. The RTC
     * join needs a channel name and a nonzero own RTC id.
     */
    private void joinChannel() {
        if (!mIsCreator && mMode == 3) {
            return;
        }

        Logger3.infoWithFile(TAG, "joinChannel mUserId: " + mUserId + " mToId: " + mToId + " mChannelName: "
                + mChannelName + " mAgoraFromId: " + mAgoraFromId + " mAgoraToId: " + mAgoraToId,true);
        if (null != mChannelName && mAgoraFromId != 0) {
            RtcManager.getInstance().joinChannel(mChannelKey, mChannelName, mAgoraFromId);
        }
    }

    /**
     * Leaving is only reported when the peer id and its RTC id are known; the creator flag and
     * connect time are cleared and the statistics timers stopped in every case.
     */
    private void leaveChannel() {
        Logger3.infoWithFile(TAG, "leaveChannel mUserId: " + mUserId + " mToId: " + mToId
                + " mAgoraFromId: " + mAgoraFromId + " mAgoraToId: " + mAgoraToId,true);
        if (mToId != 0 && mAgoraToId != 0) {
            RtcManager.getInstance().leaveChannel();
            WebcamManager.getInstance().leaveChannel(mUserId, mToId, mAgoraFromId, mAgoraToId,
                    CALL_TYPE, false, 60000, mRingOffReason, mSelfUser, mPeerUser, mChannelName);
        }
        mIsCreator = false;
        mConnectedTime = 0L;

        StatsReporter2.getInstance().stopTimers();
    }

    /**
     * Used for an unanswered incoming call; closeCall leaves the RTC channel afterwards.
     */
    private void rejectChannel() {
        Logger3.infoWithFile(TAG, "rejectChannel mUserId " + mUserId + " mToId: "
                + mToId + " mAgoraFromId: " + mAgoraFromId + " mAgoraToId: " + mAgoraToId,true);
        WebcamManager.getInstance().rejectChannel(mUserId, mToId, mAgoraFromId, mAgoraToId, false,
                60000, mChannelName);
    }

    /**
     * Sends a not-connected call notice. Example: peerId equal to mToId with a card already in is
     * skipped, a different nonzero peer is always sent, and peerId 0 sends nothing.
     */
    private void insertVideoCallNotCreateCard(long peerId, boolean isPassive) {
        Logger3.infoWithFile(TAG, "insertVideoCallNotCreateCard id: "
                + peerId + " needBubble: " + isPassive,true);
        if (peerId != 0) {
            if (peerId != mToId || !mIsCardInserted) {
                WebcamManager.getInstance().sendCallStatusNotice(peerId, mIsCreator,
                        System.currentTimeMillis(), isPassive);
            }
        }

        // Marked even when nothing was sent, as when peerId and mToId are both 0.
        if (peerId == mToId) {
            mIsCardInserted = true;
        }
    }

    /**
     * Sends the talk-time card once and reports durations. insertCallCard only calls this with a
     * nonzero mConnectedTime, so talkTime is the time since the RTC join.
     */
    private void insertVideoCallOverCard() {
        Logger3.infoWithFile(TAG, "insertVideoCallOverCard mToId: "
                + mToId + " mIsCreator: " + mIsCreator,true);
        long talkTime = System.currentTimeMillis() - mConnectedTime;

        if (!mIsCardInserted) {
            WebcamManager.getInstance().sendVideoTalkTimeNotice(mToId, mIsCreator, talkTime, false);
        }
        mIsCardInserted = true;

        // Durations are reported only when positive.
        if (talkTime > 0) {
            StatisticsReporter.reportVideoCallDurationBucket(talkTime);
            StatisticsReporter.reportVideoCallTotalDuration(talkTime);
        }
    }

    /**
     * Local end of the call: the toast depends on the mode, the card flag is false, and the reason
     * is initiative. The card goes in before closeCall, which can set the mode to 0 and clears
     * mToId.
     */
    @Override
    public void hangUp() {
        Logger3.infoWithFile(TAG, "toastAndClose mode: " + mMode,true);
        mIsClosing = true;

        switch (mMode) {
            case 1:
                mView.showCreateCancelToast();
                break;
            case 2:
                mView.showRejectedToast();
                break;
            case 3:
                mView.showCallOverToast();
                break;
            default:
                break;
        }

        insertCallCard(false);

        mRingOffReason = HangupReason.RINGOFF_INITIATIVE;
        closeCall();
    }

    /**
     * Ends the call for a remote or timeout reason. In mode 2, setViewMode(0) runs before
     * closeCall, so closeCall skips rejectChannel and only does the RTC leave, destroy and reset.
     */
    final synchronized void toastPassiveAndClose() {
        Logger3.infoWithFile(TAG, "toastPassiveAndClose mode: " + mMode,true);

        switch (mMode) {
            case 1:
                mView.showBusyToast();
                insertCallCard(true);
                break;

            case 2:
                mView.showPeerCancelToast();
                insertCallCard(true);

                setViewMode(0);
                break;

            case 3:
                mView.showCallOverToast();
                insertCallCard(false);
                break;
            default:
                break;
        }

        mRingOffReason = HangupReason.RINGOFF_PASSIVE;
        closeCall();
    }

    /**
     * Picks the card by mode: modes 1 and 2 send a not-connected notice with the given flag, mode
     * 3 sends one with flag false if never connected and the talk-time card otherwise, and idle
     * sends none.
     */
    private void insertCallCard(boolean isPermanent) {
        switch (mMode) {
            case 1:
            case 2:
                insertVideoCallNotCreateCard(mToId, isPermanent);
                break;

            case 3:

                if (mConnectedTime == 0L) {
                    insertVideoCallNotCreateCard(mToId, false);
                } else {
                    insertVideoCallOverCard();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Mode-specific teardown, then it always leaves and destroys the RTC engine and clears the
     * channel fields. Only mode 1 resets mMode to 0 here; modes 2 and 3 keep theirs.
     */
    private void closeCall() {
        switch (mMode) {
            case 1:
                // Audio stops before leaveChannel, which clears mIsCreator, the flag
                // stopAudioFeedback checks for vibration.
                stopAudioFeedback();
                leaveChannel();
                mMode = 0;
                break;

            case 2:
                stopAudioFeedback();
                rejectChannel();
                break;

            case 3:
                leaveChannel();
                break;

            default:
                break;
        }

        RtcManager.getInstance().leaveChannel();
        RtcManager.getInstance().destroy();
        resetChannelInfo();
    }

    /**
     * Afterwards mToId is 0, so isPeerChannelChanged treats a later event from any nonzero sender
     * as another peer; mMode is not touched.
     */
    private void resetChannelInfo() {
        mAgoraFromId = 0;
        mAgoraToId = 0;

        mUserId = 0;
        mToId = 0;

        mChannelKey = null;
        mRecordingKey = null;
        mChannelName = null;
        mChannelCreateTime = 0;
        mPeerCallCount = 0;
        mIsCardInserted = false;
    }

    /**
     * Releases EventBus, ringtone, vibrator and all three timers, and hands MaskCallManager -1 in
     * place of a peer id; channel fields are not reset here.
     */
    @Override
    public void destroy() {
        Logger3.infoWithFile(TAG, "destroy",true);

        EventBus.getDefault().unregister(this);
        mIsClosing = false;
        RingtonePlayer2.getInstance().release();
        VibratorHelper.getInstance().release();
        MaskCallManager.getInstance().setVideoCallFromId(-1);

        stopVideoCountDown();
        stopWaitCreatorCountDown();
        stopOfflineCheckCountDown();
        RtcManager.getInstance().leaveChannel();
    }

    /**
     * mMode is set before onModeChanged runs, and MaskCallManager gets the current mToId on every
     * change.
     */
    @Override
    public void setViewMode(int mode) {
        Logger3.infoWithFile(TAG, "switchCurrentMode: " + mode,true);

        mMode = mode;
        MaskCallManager.getInstance().setVideoCallFromId(mToId);
        onModeChanged(mode);
        mView.setViewMode(mode);
    }

    /**
     * Modes 1 and 2 start ringing and the countdown; 0 and 3 stop them. Restarting a running
     * countdown leaves its timer and count as they are.
     */
    private void onModeChanged(int mode) {
        switch (mode) {
            case 0:
                stopVideoCountDown();
                stopAudioFeedback();
                break;
            case 1:
                startAudioFeedback();
                startVideoCountDown();
                break;
            case 2:
                startAudioFeedback();
                startVideoCountDown();
                break;
            case 3:
                stopVideoCountDown();
                stopAudioFeedback();
                break;
            default:
                break;
        }
    }

    /**
     * The caller (mIsCreator true) gets no vibration, only the ringtone if voice is on.
     */
    private void startAudioFeedback() {
        if (mVoiceOn) {
            RingtonePlayer2.getInstance().play();
        }

        if (mVibrateOn && !mIsCreator) {
            VibratorHelper.getInstance().vibrate();
        }
    }

    /**
     * Mirrors the conditions in startAudioFeedback, so it relies on mIsCreator still holding the
     * value it had at start.
     */
    private void stopAudioFeedback() {
        if (mVoiceOn) {
            RingtonePlayer2.getInstance().stop();
        }

        if (mVibrateOn && !mIsCreator) {
            VibratorHelper.getInstance().cancel();
        }
    }

    @Override
    public int getMode() {
        return mMode;
    }

    @Override
    public long getUserId() {
        return mUserId;
    }

    @Override
    public String getPeerId() {
        return mSessionId;
    }

    /**
     * Runs VideoCallCountDownTask from now, once a second; starting at 60 it reads 0 about 60 s
     * later and closes the call. A running timer is kept.
     */
    private synchronized void startVideoCountDown() {
        Logger3.infoWithFile(TAG, "startReqOrRecvVideoCountDown, null == mVideoCallTimer :" + (null == mVideoCallTimer),true);
        if (null == mVideoCallTimer) {
            mVideoCallTimer = new Timer();
            mVideoCallTimer.schedule(new VideoCallCountDownTask(this), 0, 1000);
        }
    }

    private synchronized void stopVideoCountDown() {
        Logger3.infoWithFile(TAG, "stopReqOrRecvVideoCountDown",true);

        if (null != mVideoCallTimer) {
            mVideoCallTimer.cancel();
            mVideoCallTimer = null;
        }
        // Reset even without a timer, so the next start begins at 60.
        mVideoCountDown = 60;
    }

    private synchronized void startWaitCreatorCountDown() {
        Logger3.infoWithFile(TAG, "startWaitForCreatorCountDown, null == mWaitForCreatorTimer :"
                + (null == mWaitCreatorTimer),true);
        if (null == mWaitCreatorTimer) {
            mWaitCreatorTimer = new Timer();
            // First tick after 1 s, then every second.
            mWaitCreatorTimer.schedule(new WaitCreatorTask(this), 1 * 1000, 1 * 1000);
        }
    }

    private synchronized void stopWaitCreatorCountDown() {
        Logger3.infoWithFile(TAG, "stopWaitForCreatorCountDown",true);

        if (null != mWaitCreatorTimer) {
            mWaitCreatorTimer.cancel();
            mWaitCreatorTimer = null;
        }
        // Reset so the next accept counts from 0.
        mWaitCreatorCount = 0;
    }

    private synchronized void startOfflineCheckCountDown() {
        Logger3.infoWithFile(TAG, "startDetectUserOfflineCountDown, null == mDetectUserOfflineTimer :"
                + (null == mOfflineCheckTimer),true);
        if (null == mOfflineCheckTimer) {
            mOfflineCheckTimer = new Timer();
            // Same 1 s delay and period; the call closes at the eleventh tick.
            mOfflineCheckTimer.schedule(new OfflineCheckTask(this), 1 * 1000, 1 * 1000);
        }
    }

    private synchronized void stopOfflineCheckCountDown() {
        Logger3.infoWithFile(TAG, "stopDetectUserOfflineCountDown",true);
        if (null != mOfflineCheckTimer) {
            mOfflineCheckTimer.cancel();
            mOfflineCheckTimer = null;
        }
        mOfflineCheckCount = 0;
    }

    /**
     * Uses the peer's remark, falling back to the shown name when it is empty, or an empty string
     * when there is no peer user.
     */
    private String getPeerDisplayName() {

        String remark;

        if (mPeerUser == null) {
            remark = "";
        } else {
            remark = mPeerUser.getRemark();
            if (TextUtils.isEmpty(remark)) {
                remark = PeerNames.getUserShownName(mPeerUser);
            }
        }

        return remark;
    }

    // Channel and recording keys are access tokens; keep them out of the logs.
    private static String maskSecret(String value) {
        return value == null ? "null" : "***";
    }

    /**
     * Timer tasks and RTC handlers use this to run their work on the main thread.
     */
    void runOnUiThread(Runnable runnable) {
        ThreadHelper.getInstance().postToMain(runnable);
    }

    /**
     * RTC callbacks for the presenter, held through a weak reference so the RtcManager's listener
     * does not keep it reachable; each callback that uses the presenter does nothing once it is
     * gone.
     */
    static class RtcEventHandler implements RtcManager.RtcManagerListener {
        private WeakReference<VideoCallPresenter> presenterRef;

        RtcEventHandler(VideoCallPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onRemoteUserJoined() {
            final VideoCallPresenter videoCallPresenter = presenterRef.get();
            Logger3.infoWithFile(TAG, "onUserJoined presenter == null: " + (null == videoCallPresenter),true);

            // The remote user arrived, so both watchdogs stop and their counts reset.
            if (null != videoCallPresenter) {
                videoCallPresenter.stopWaitCreatorCountDown();
                videoCallPresenter.stopOfflineCheckCountDown();
            }
        }

        @Override
        public void onRemoteUserOffline(boolean isAudioMuted) {
            final VideoCallPresenter videoCallPresenter = presenterRef.get();
            Logger3.infoWithFile(TAG, "onUserOffline presenter == null: " + (null == videoCallPresenter),true);

            if (null != videoCallPresenter) {
                if (isAudioMuted) {
                    videoCallPresenter.mView.showPeerNetworkPoorToast();
                }

                // If the user does not come back, the call closes about 11 s later.
                videoCallPresenter.startOfflineCheckCountDown();
            }
        }

        @Override
        public void onConnectionLost() {
            final VideoCallPresenter videoCallPresenter = presenterRef.get();
            Logger3.infoWithFile(TAG, "onConnectionLost presenter == null: "
                    + (null == videoCallPresenter),true);

            if (null != videoCallPresenter) {
                videoCallPresenter.mView.showNetworkPoorLabel();

                // A failure event is sent only before the call reaches mode 3.
                if (videoCallPresenter.mMode != 3) {
                    WebcamManager.getInstance().sendFailedVideoEvent(videoCallPresenter.mUserId,
                            videoCallPresenter.mToId, CALL_TYPE, VideoFailType.VFT_CHANNEL_JOING_TIMEOUT,
                            "", videoCallPresenter.mSelfUser.getExtra1(),
                            videoCallPresenter.mChannelName);
                }
            }
        }

        @Override
        public void onConnectionInterrupted() {
            final VideoCallPresenter videoCallPresenter = presenterRef.get();
            Logger3.infoWithFile(TAG, "onConnectionInterrupted presenter == null: "
                    + (null == videoCallPresenter),true);

            if (null != videoCallPresenter) {
                videoCallPresenter.mView.showNetworkPoorLabel();

                // Sent in every mode, unlike in onConnectionLost.
                WebcamManager.getInstance().sendFailedVideoEvent(videoCallPresenter.mUserId,
                        videoCallPresenter.mToId, CALL_TYPE, VideoFailType.VFT_CHANNEL_BEING_TIMEOUT,
                        "", videoCallPresenter.mSelfUser.getExtra1(),
                        videoCallPresenter.mChannelName);
            }
        }

        @Override
        public void onJoinChannelSuccess() {
            final VideoCallPresenter videoCallPresenter = presenterRef.get();

            if (null != videoCallPresenter) {
                Logger3.infoWithFile(TAG, "onJoinChannelSuccess, mUserId: " + videoCallPresenter.mUserId
                        + " mToId: " + videoCallPresenter.mToId
                        + "mAgoraFromId: " + videoCallPresenter.mAgoraFromId
                        + "mAgoraToId: " + videoCallPresenter.mAgoraToId,true);

                // Start of talk time for the call card.
                videoCallPresenter.mConnectedTime = System.currentTimeMillis();

                WebcamManager.getInstance().joinChannel(videoCallPresenter.mUserId,
                        videoCallPresenter.mToId, videoCallPresenter.mAgoraFromId,
                        videoCallPresenter.mAgoraToId, CALL_TYPE, true, 20000,
                        videoCallPresenter.mSelfUser, videoCallPresenter.mPeerUser,
                        videoCallPresenter.mChannelName);

                // Hiding the label and switching to mode 3 are posted to the main thread.
                videoCallPresenter.runOnUiThread(new JoinSuccessRunnable(this, videoCallPresenter));

                StatsReporter2.getInstance().startReporting();

                StatisticsReporter.reportVideoJoinAgora();
                // A voice join is reported only while mIsSpeakerOn is false.
                if (!videoCallPresenter.mIsSpeakerOn) {
                    StatisticsReporter.reportVoiceJoinAgora();
                }
            }
        }

        @Override
        public void onLeaveChannel() {
            // Reports both leaves without looking at the presenter.
            StatisticsReporter.reportVideoLeaveAgora();
            StatisticsReporter.reportVoiceLeaveAgora();
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid) {
            VideoCallPresenter videoCallPresenter = presenterRef.get();
            Logger3.infoWithFile(TAG, "onRejoinChannelSuccess channel: " + channel
                    + " uid: " + uid + "presenter == null: " + (null == videoCallPresenter),true);

            if (null != videoCallPresenter) {
                videoCallPresenter.mView.hideNetworkPoorLabel();
            }
        }

        @Override
        public void onEngineError(int interval) {

        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            VideoCallPresenter presenter = presenterRef.get();
            Logger3.infoWithFile(TAG, "onFirstRemoteVideoDecoded uid:" + uid + "presenter == null: "
                    + (null == presenter),true);

            if (null != presenter) {
                presenter.mView.showRemoteVideo(uid);
            }
        }

        @Override
        public void onAudioPermissionDenied() {
            VideoCallPresenter presenter = presenterRef.get();
            Logger3.infoWithFile(TAG, "onAudioPermissionDenied presenter == null: " + (null == presenter),true);

            if (null != presenter) {
                presenter.runOnUiThread(new AudioDeniedRunnable(this, presenter));
            }
        }

        @Override
        public void onDestroyed() {
            final VideoCallPresenter videoCallPresenter = presenterRef.get();
            Logger3.infoWithFile(TAG, "onDestroy presenter == null: " + (null == videoCallPresenter),true);

            if (null != videoCallPresenter) {
                // Finishes the activity when the engine reports it was destroyed.
                videoCallPresenter.mView.finishActivity();
            }
        }
    }

    /**
     * Engine errors are handed to InnerErrorRunnable on the main thread; nothing happens once the
     * presenter is gone.
     */
    static class RtcErrorHandler implements RtcErrorCallback {
        private WeakReference<VideoCallPresenter> presenterRef;

        RtcErrorHandler(VideoCallPresenter presenter) {
            presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onEngineError(int code) {
            final VideoCallPresenter presenter = presenterRef.get();
            if (null != presenter) {
                presenter.runOnUiThread(new InnerErrorRunnable(this, presenter, code));
            }
        }
    }
}
