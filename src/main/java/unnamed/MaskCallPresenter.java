/*
 * Drives the masked random video call screen as a four-mode state machine (IDLE, MATCH, MATCHING,
 * CALLING) that it shares with the small task classes in this package, which read and write its
 * package fields. hideLoading wires up EventBus and RTC listeners, and matchUser enters MATCHING;
 * 3000 ms later UserInfoLoader registers a match key with the MaskStore. A server match event
 * carries channel info, which initChannelInfoAndJoin stores before it joins the RTC channel and
 * starts a 60-second countdown; the RTC join callback then reports the join, fills the view and
 * posts the switch to CALLING. A peer leaving or the countdown running out calls changeAnotherOne,
 * which leaves the channel and, when the network is up, clears per-call state and matches again,
 * while hangUp, close and destroy tear things down in stages. EventBus handlers run on the main
 * thread, and timer callbacks and some RTC callbacks post their state changes back to it through
 * postToMain.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.prirara.msg.relation.entity.RoleEntity;
import com.prirara.msg.relation.entity.UserEntity;
import com.prirara.msg.webcam.entity.WebcamChannelInfoEntity;
import com.prirara.msg.webcam.entity.WebcamEventEntity;
import com.prirara.msg.webcam.entity.WebcamMsgEntity;
import com.prirara.msg.webcam.entity.WebcamOperationEntity;
import com.renvozo.shanliao.app.report.ReportActivity;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MaskCallPresenter implements CallContract.CallPresenter {

    static final String TAG = MaskCallPresenter.class.getSimpleName();
    /**
     * Values of mode. setMode passes each one to the layout and to updateVideoMode, where CALLING
     * selects video mode 1 and the other three select 0.
     */
    static final int IDLE = 0;
    static final int MATCH = 1;
    static final int MATCHING = 2;
    static final int CALLING = 3;

    /**
     * Starting value of countdownSeconds. MatchCountdownTask ticks once per second, so a matched
     * channel that no peer joins is abandoned after about this many ticks.
     */
    private static final int MATCH_TIME_OUT = 60; // one minute
    private static final ChannelType MASK_TYPE = ChannelType.MASK;

    final CallContract.CallView view;
    final MaskStore matchDispatcher;
    final long userId;
    private final String userName;
    private final String nickName;
    /**
     * fromId through agoraToId, together with peerCity, agoraToken, channelName and maxProgress,
     * are copied from the channel info in initChannelInfoAndJoin and cleared by resetState. A toId
     * or agoraToId of 0 tells leaveChannel that there is no channel to leave.
     */
    private long fromId;
    long toId;
    private String peerCity;
    private String agoraToken;
    String channelName;
    private int agoraFromId;
    private int agoraToId;
    /**
     * Loaded from preferences in hideLoading and applied again right after each RTC join, so every
     * new channel starts with the current mute state.
     */
    boolean muted;
    /**
     * Set when the RTC join succeeds and reset to 0 by resetState. closeVideoCall reports a call
     * duration only when this is nonzero, that is, only when a call actually connected.
     */
    private long callStartTime;

    /**
     * Decremented by MatchCountdownTask on the timer thread and put back to MATCH_TIME_OUT by
     * stopMatchCountdown.
     */
    int countdownSeconds = MATCH_TIME_OUT;
    /**
     * Package-visible so the task classes can read it. close and ModeResetRunnable write it
     * directly, which skips the view updates that setMode makes.
     */
    int mode = IDLE;

    private RoleEntity toUserRole;
    /**
     * Non-null only while a countdown is running. The null check in startMatchCountdown keeps it
     * to one timer at a time.
     */
    private Timer matchTimer;
    private boolean frontCamera;
    /**
     * Length handed to startCountDownProgress when the call connects. Any value of 0 or below from
     * the server is replaced by 300.
     */
    private long maxProgress;

    /**
     * Posted 3000 ms after matchUser enters MATCHING, and removed from the main thread again by
     * cancelMatch.
     */
    private Runnable matchTimeoutTask = new UserInfoLoader(this);

    /**
     * Set by server event 9 when it names the current channel. If the peer leaves before the RTC
     * join completes, onJoinChannelSuccess sees this flag and starts a rematch instead of the
     * call.
     */
    private boolean peerLeft;
    /**
     * Set by invite event type 15. inviteOrAccept uses it to choose between accepting the peer's
     * invite and sending a new request.
     */
    private boolean peerAnswered;
    /**
     * miniWindowShown and miniWindowUid make displayMiniWindow show the peer's window only once
     * per call; resetState clears both.
     */
    private boolean miniWindowShown;
    private int miniWindowUid;

    /**
     * Sent to WebcamManager.leaveChannel. Each path that leaves a channel assigns it first:
     * changeAnotherOne from its argument, hangUp and close as initiative, and kick-outs as
     * passive.
     */
    private HangupReason hangUpReason;
    /**
     * remoteUser and localUser are filled only by initChannelInfoAndJoin and are not cleared by
     * resetState. reportPeer, inviteOrAccept and the join callback read them.
     */
    private UserEntity remoteUser;
    UserEntity localUser;
    /**
     * The current user passed to the constructor; inviteOrAccept takes its role id for the local
     * side of a friend request.
     */
    private UserEntity selfUser;

    /**
     * Runs OpenCheckTask every 5 s while outside the activity period; it is created only by
     * startCheckOpenTimer and cancelled by stopCheckOpenTimer or OpenCheckSuccessRunnable.
     */
    Timer openCheckTimer;

    /**
     * Only stores its arguments and registers with the view; no listener, timer or channel is set
     * up until hideLoading runs.
     */
    public MaskCallPresenter(CallContract.CallView view, MaskStore dispatcher, long userId,
                             String userName, String nickName, int mode, UserEntity currentUser) {
        this.view = view;
        this.matchDispatcher = dispatcher;
        this.userId = userId;
        this.userName = userName;
        this.nickName = nickName;
        this.mode = mode;
        this.selfUser = currentUser;
        this.view.setPresenter(this);
    }

    /**
     * Starts the screen. It installs the EventBus, RTC and error listeners, starts the open-hours
     * poll when outside the activity period, applies the starting mode to the view, begins the
     * city lookup, and restores this user's saved mute state.
     */
    @Override
    public void hideLoading() {
        // Registers only if not yet registered, so a second call adds no second subscription;
        // destroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Both RTC listeners hold the presenter through a WeakReference, so a listener left
        // registered with RtcManager does not keep the presenter alive.
        UidEventListener uidListener = new UidEventListener(this);
        RtcManager.getInstance().setErrorCallback(uidListener);

        ChannelEventListener channelListener = new ChannelEventListener(this);
        RtcManager.getInstance().setListener(channelListener);

        startCheckOpenTimer();

        setMode(mode);

        locateCityIfEnabled();
        frontCamera = true;
        // With no saved value the default is false, so a first session starts unmuted.
        muted = UserPreferences.getMaskVideoCallMuteState(userId, false);
        applyMicState(muted);

        Logger3.infoWithFile(TAG, "start", true);
    }

    /**
     * Dispatches on the server state code. With ThreadMode.MAIN these handlers run on the main
     * thread, the same thread that runs the tasks posted through postToMain. State codes not
     * listed here are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebcamResult event) {
        Logger3.infoWithFile(TAG, "WebcamEventBusEvent: 0x" + Integer.toHexString(event.getState()), true);

        switch (event.getState()) {
            // State 5 refreshes the open-time data, shows any message from the server, and drops
            // back to IDLE whatever the current mode.
            case 5: {
                VideoChatOpenTimeUtils.requestOpenTime();

                String message = event.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    view.showErrorToast(message);
                }

                setMode(IDLE);
                break;
            }

            // mask register failed
            case 6: {
                // A register failure changes state only while MATCHING or CALLING; in MATCH or
                // IDLE it is just logged, so a late failure does not move the screen.
                if (mode == MATCH || mode == IDLE) {
                    Logger3.infoWithFile(TAG, "WEBCAM_MASK_REGISTER_FAILED but mMode: " + mode, true);
                    break;
                }

                String message = event.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    view.showErrorToast(message);
                    Logger3.infoWithFile(TAG, "WEBCAM_MASK_REGISTER_FAILED: " + message, true);
                } else {
                    // An empty server message falls back to the generic poor-network toast.
                    view.showNetworkPoorToast();
                }
                setMode(MATCH);
                break;
            }

            // common error
            case 35: {
                // Unlike state 6 this code has no mode guard and no fallback toast: it always
                // returns to MATCH and shows a toast only when the server sent text.
                String message = event.getMessage();
                if (!TextUtils.isEmpty(message)) {
                    view.showErrorToast(message);
                    Logger3.infoWithFile(TAG, "WEBCAM_ERROR_COMMON: " + message, true);
                }
                setMode(MATCH);
                break;
            }

            // mask match success
            case 7: {
                // A match that arrives when the screen is not MATCHING is refused:
                // tellHerWeHadLeftChannel leaves that channel at once using only the event's own
                // channel info, and the presenter's fields stay untouched.
                if (mode == MATCH || mode == IDLE || mode == CALLING) {
                    Logger3.infoWithFile(TAG, "Exception: WEBCAM_MASK_MATCH_SUCCESS but mMode: " + mode, true);

                    hangUpReason = HangupReason.RINGOFF_PASSIVE;
                    WebcamChannelInfoEntity channelInfo = event.getChannelInfo();
                    tellHerWeHadLeftChannel(channelInfo);
                    break;
                }

                // Only in MATCHING: store the channel, join RTC and start counting down. The
                // countdown starts even when the channel info is null, so after about 60 s with no
                // join changeAnotherOne runs and matching starts again.
                WebcamChannelInfoEntity channelInfo = event.getChannelInfo();
                initChannelInfoAndJoin(channelInfo);
                // start to count and end loop after one minute
                startMatchCountdown();
                break;
            }

            // peer joined the channel
            case 8: {
                WebcamOperationEntity operationEntity = event.getOperation();
                if (operationEntity == null) {
                    Logger3.errorWithFile(TAG, "WEBCAM_MASK_PEER_JOIN_CHANNEL_SUCCESS null = operationEntity", true);
                    break;
                }

                if (mode == MATCH || mode == IDLE) {
                    Logger3.infoWithFile(TAG, "Exception: WEBCAM_MASK_PEER_JOIN_CHANNEL_SUCCESS but mMode: " + mode, true);
                    break;
                }

                WebcamMsgEntity msgEntity = operationEntity.getMessage();
                // Only an event naming the current channelName stops the countdown; an event for
                // an earlier channel is ignored.
                if (isSameChannel(msgEntity)) {
                    stopMatchCountdown();
                }
                break;
            }
            // peer left the channel
            case 9: {
                WebcamOperationEntity operationEntity = event.getOperation();
                if (operationEntity == null) {
                    Logger3.errorWithFile(TAG, "webcamOperationEntity null", true);
                    break;
                }

                if (mode == MATCH || mode == IDLE) {
                    Logger3.infoWithFile(TAG, "WEBCAM_MASK_PEER_LEAVE_CHANNEL but mMode: " + mode, true);
                    break;
                }

                WebcamMsgEntity msgEntity = operationEntity.getMessage();
                // peerLeft is recorded in both MATCHING and CALLING. In CALLING a rematch starts
                // at once; in MATCHING the flag waits for onJoinChannelSuccess to see it.
                if (isSameChannel(msgEntity)) {
                    peerLeft = true;

                    if (mode == CALLING) {
                        changeAnotherOne(HangupReason.RINGOFF_PASSIVE);
                    }
                }
                break;
            }
            case 38: {
                WebcamEventEntity event2 = event.getEvent();
                if (event2 != null) {
                    // The event id, held in timeStamp, is compared with the current peer id, and
                    // only an exact match ends the call through hangUp.
                    long timeStamp = event2.getEventId();
                    if (timeStamp == toId) {
                        hangUp();
                    }
                }
                break;
            }
        }
    }

    /**
     * Kick-out and invalid-token events close the call as passive without changing mode; other
     * LoginEvent2 values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 event) {
        switch (event) {
            case KICKED_OUT:
            case LOGIN_TOKEN_INVALID:
            case KICKED_OUT_BLOCK: {
                hangUpReason = HangupReason.RINGOFF_PASSIVE;
                closeVideoCall();
                break;
            }
        }
    }

    /**
     * Friend-invite results matter only during MATCHING or CALLING; in the other two modes they
     * are logged and dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InviteEvent event) {
        if (mode == MATCH || mode == IDLE) {
            Logger3.errorWithFile(TAG, "RelationEvent but mMode: " + mode + " event: " + event, true);
            return;
        }

        switch (event.getType()) {
            // Type 15 means the peer's own invite came in. peerAnswered is set for any sender, but
            // the accept UI and the option flag change only when the invite comes from the current
            // peer.
            case 15: {
                peerAnswered = true;
                GroupInvite invite = event.getInvite();
                if (invite != null && invite.getUserId() == toId) {
                    view.showAddFriendAccept();
                    AppSettings.setUserOptionA(true);
                }
                break;
            }

            case 1: {
                // Unlike the types handled further down, type 1 shows the accepted state only when
                // FriendManager already holds the peer.
                if (hasCachedUser(toId)) {
                    view.showInviteAccepted();
                    view.stopCountDownProgress();
                }
                break;
            }

            case 5:
            case 18: {
                // When the server sends failure text in the event content (held in anotherRole3),
                // that text is shown; otherwise the generic failure message is shown.
                String anotherRole3 = event.getContent();
                if (!TextUtils.isEmpty(anotherRole3)) {
                    view.showInviteFailedMessage(anotherRole3);
                } else {
                    view.showInviteFailed();
                }

                // 是否已经发送了邀请
                AppSettings.setUserOptionA(false);
                break;
            }

            // Hitting the friend limit also clears the option flag that inviteOrAccept set, just
            // as the failure types do.
            case 19:
                view.showFriendLimited();
                AppSettings.setUserOptionA(false);
                break;

            // These types show the accepted state directly, without the cache check that type 1
            // makes.
            case 7:
            case 16:
            case 17:
            case 517:
                view.showInviteAccepted();
                view.stopCountDownProgress();
                break;

            case 3:
            case 512:
                view.showAddFriendWaiting();
                break;

            // Type 52 clears the flag like the other failure types, but always shows the generic
            // failure text.
            case 52:
                view.showInviteFailed();
                AppSettings.setUserOptionA(false);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadCountEvent event) {
        switch (event.getIndex()) {
            case 7: {
                long serverTime = VideoChatOpenTimeUtils.getServerTime();
                if (VideoChatOpenTimeUtils.isInActivityPeriod(serverTime)) {
                    setMode(MATCH);
                } else {
                    setMode(IDLE);
                }
                break;
            }
        }
    }

    /**
     * leave the video channel
     */
    private void leaveChannel() {
        Logger3.infoWithFile(TAG, "leaveChannel mUserId: " + userId + " mToId: " + toId + " mAgoraFromId: " + agoraFromId + " mAgoraToId: " + agoraToId, true);

        // A zero toId or agoraToId means no channel info has been stored since the last
        // resetState, so nothing is left and no stats timers are stopped. This is why
        // closeVideoCall calls it before resetState, and why a second call after resetState does
        // nothing.
        if (toId == 0 || agoraToId == 0) {
            return;
        }

        // The RTC channel is left first, then the server is told, with the current hangUpReason,
        // both users and the channel name.
        RtcManager.getInstance().leaveChannel();

        WebcamManager.getInstance().leaveChannel(userId, toId, agoraFromId, agoraToId, MASK_TYPE, false, 60, hangUpReason, localUser, remoteUser, channelName);

        StatsReporter2.getInstance().stopTimers();
    }

    /**
     * tell the peer that this side has left the given channel
     */
    private void tellHerWeHadLeftChannel(WebcamChannelInfoEntity channelInfoEntity) {
        // Null channel info does nothing; otherwise only the values taken from the event are used,
        // so the current call's fields are never read or changed.
        if (channelInfoEntity == null) {
            return;
        }

        long toId = channelInfoEntity.getToId();
        int agoraFromId = channelInfoEntity.getAgoraFromId();
        int agoraToId = channelInfoEntity.getAgoraToId();
        UserEntity fromUser = channelInfoEntity.getFromUser();
        UserEntity toUser = channelInfoEntity.getToUser();
        String channelName = channelInfoEntity.getChannelName();
        Logger3.infoWithFile(TAG, "tellHerWeHadLeftChannel userId: " + userId + " toId: " + toId + " agoraFromId: " + agoraFromId + " agoraToId: " + agoraToId + " channelName: " + channelName, true);

        WebcamManager.getInstance().leaveChannel(userId, toId, agoraFromId, agoraToId, MASK_TYPE, false, 60, HangupReason.RINGOFF_INITIATIVE, fromUser, toUser, channelName);
    }


    /**
     * join the video channel
     */
    private void initChannelInfoAndJoin(WebcamChannelInfoEntity channelInfoEntity) {
        // Null channel info leaves every field as it was and joins nothing, yet the caller still
        // starts the countdown afterwards.
        if (channelInfoEntity == null) {
            return;
        }

        remoteUser = channelInfoEntity.getToUser();// remote channel user
        // localUser is a new entity from UserManager that receives the channel's local extra1 and
        // extra2 plus the device model as extra3. The extra1 values of both users are later passed
        // to StatsReporter2 and to failure reports.
        localUser = UserManager.getInstance().toUserEntity();

        UserEntity tempRemoteUser = channelInfoEntity.getToUser();// remote user
        UserEntity tempLocalUser = channelInfoEntity.getFromUser();// local user

        localUser.setExtra1(tempLocalUser.getExtra1());

        localUser.setExtra3(DeviceInfo.getModel());// extra3 is phone model
        localUser.setExtra2(tempLocalUser.getExtra2());

        remoteUser.setExtra1(tempRemoteUser.getExtra1());
        remoteUser.setExtra2(tempRemoteUser.getExtra2());

        // The peer city is handed to setCity in onJoinChannelSuccess.
        peerCity = channelInfoEntity.getPeerCity();
        agoraToken = channelInfoEntity.getChannelKey();
        channelName = channelInfoEntity.getChannelName();
        fromId = channelInfoEntity.getFromId();
        toId = channelInfoEntity.getToId();
        agoraFromId = channelInfoEntity.getAgoraFromId();
        agoraToId = channelInfoEntity.getAgoraToId();
        maxProgress = channelInfoEntity.getVideoKeepTime();

        // For example, a video keep time of 0 from the server becomes 300 (60 * 5); a positive
        // value is used as is.
        if (maxProgress <= 0) {
            maxProgress = 60 * 5;
        }

        toUserRole = channelInfoEntity.getRole();

        Logger3.infoWithFile(TAG, "initChannelInfoAndJoin mChannelName: " + channelName + " mFromId: " + fromId + " mToId: " + toId + " mAgoraFromId: " + agoraFromId + " mAgoraToId: " + agoraToId
                + " mMaxProgress: " + maxProgress + "\n" + "mChannelName: " + channelName, true);

        // Joins with the server's token and this side's agora id; the result arrives in
        // ChannelEventListener.onJoinChannelSuccess.
        RtcManager.getInstance().joinChannel(agoraToken, channelName, agoraFromId);
        applyMicState(muted);

        // The stats reporter gets this call's ids here, and the join callback starts its
        // reporting; leaveChannel stops its timers.
        StatsReporter2.getInstance().fillStatistics(userId, toId, agoraFromId, agoraToId, channelName, "",
                localUser.getExtra1(), remoteUser.getExtra1());
    }

    /**
     * True when FriendManager returns a user for the id. It decides the add-friend button state,
     * the type 1 accept display, and the flag passed with call duration reports.
     */
    boolean hasCachedUser(long id) {
        return FriendManager.getInstance().getUser(id) != null;
    }

    /**
     * A null entity, a null name or a different name gives false. After resetState channelName is
     * null, so every event then counts as a different channel.
     */
    private boolean isSameChannel(WebcamMsgEntity entity) {
        if (entity != null) {
            String key = entity.getChannelName();
            Logger3.infoWithFile(TAG, "channelName: " + key + " current channel name: " + channelName, true);

            if (key != null) {
                if (key.equals(channelName)) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void switchCamera() {
        // Each call flips frontCamera; hideLoading starts it at true.
        frontCamera = !frontCamera;
        view.switchCamera(frontCamera);
        StatisticsReporter.reportCameraFacing(frontCamera);
    }

    @Override
    public void switchMute() {
        // Each call flips muted, and the new state is saved for the next session of this user.
        muted = !muted;
        applyMicState(muted);
        UserPreferences.setMaskVideoCallMuteState(userId, muted);

        // The audio tip is turned on only when unmuting; voice join or leave is reported to match
        // the new state.
        if (!muted) {
            // when the camera is shutdown, automatically turn on the filter
            view.setAudioTipEnabled(true);

            StatisticsReporter.reportVoiceJoinAgora();
        } else {
            StatisticsReporter.reportVoiceLeaveAgora();
        }

        StatisticsReporter.reportMuteToggle(muted);
    }

    /**
     * Updates the view icon and the RTC local audio together, so the two never show different
     * states.
     */
    void applyMicState(boolean muted) {
        view.setMuted(muted);
        RtcManager.getInstance().muteLocalAudio(muted);
    }

    /**
     * Stops the countdown and reports the duration (even when callStartTime is 0, unlike
     * closeVideoCall), then stores the reason before leaveChannel sends it.
     */
    @Override
    public void changeAnotherOne(HangupReason hangUpReason) {
        Logger3.infoWithFile(TAG, "changeAnotherOne", true);

        stopMatchCountdown();
        StatisticsReporter.reportCallDuration(callStartTime, hasCachedUser(toId));
        StatisticsReporter.ignoreEvent("mask_chat_pg");
        StatisticsReporter.ignoreTabEvent("mask_chat_match_pg");

        view.hideNetworkStatus();

        this.hangUpReason = hangUpReason;

        // if agoraToId is not 0,valid param;otherwise,invalid param
        leaveChannel();

        // if the network is available
        if (!view.checkNetworkAvailable()) {
            // With no network the channel has been left but the per-call fields are kept and the
            // screen goes to MATCH; resetState and the new match happen only on the other branch.
            setMode(MATCH);
        } else {
            // resetState zeroes toId and agoraToId, so any later leaveChannel before the next join
            // does nothing.
            resetState();
            // match and begin new video call
            matchUser();
        }
    }

    /**
     * The statistics event is ignored here, before setMode(MATCH), because after that switch
     * closeVideoCall's own mode checks see MATCH and skip it.
     */
    @Override
    public void hangUp() {
        Logger3.infoWithFile(TAG, "hangUp", true);
        if (mode == MATCHING) {
            StatisticsReporter.ignoreEvent("mask_chat_match_pg");
        } else if (mode == CALLING) {
            StatisticsReporter.ignoreEvent("mask_chat_pg");
        }

        setMode(MATCH);
        hangUpReason = HangupReason.RINGOFF_INITIATIVE;
        closeVideoCall();
    }

    /**
     * With no network nothing happens and the mode stays as it was. Otherwise the screen enters
     * MATCHING, and matchTimeoutTask (a UserInfoLoader) registers the match key 3000 ms later.
     */
    @Override
    public void matchUser() {
        // if the network is available
        if (view.checkNetworkAvailable()) {
            Logger3.infoWithFile(TAG, "matchUser", true);
            setMode(MATCHING);
            postDelayedAction(matchTimeoutTask, 3000);
        }
    }

    /**
     * Removes a still-pending matchTimeoutTask, so a close within the 3000 ms window never
     * registers a key, and deletes any key already stored under userName.
     */
    private void cancelMatch() {
        Logger3.infoWithFile(TAG, "cancelMatch removeDelayedAction mUserName: " + userName, true);

        ThreadHelper.getInstance().removeFromMain(matchTimeoutTask);
        matchDispatcher.deleteMaskByKey(userName);
    }

    @Override
    public void inviteOrAccept() {
        if (view.checkNetworkAvailable()) {
            // The option flag is set before the role checks, so a missing role returns with the
            // flag still true.
            AppSettings.setUserOptionA(true);

            RoleEntity role = selfUser.getRole();
            if (role == null) {
                Logger3.errorWithFile(TAG, "inviteOrAccept# selfRole is null!!!", true);
                return;
            }

            if (toUserRole == null) {
                Logger3.errorWithFile(TAG, "inviteOrAccept# mToUserRole is null!!!", true);
                return;
            }

            // remoteUser is filled only by initChannelInfoAndJoin. Accepting passes the local role
            // id before the peer's, while a new request passes the peer's role id first.
            if (peerAnswered) {
                view.showAddFriendLoading();

                FriendManager.getInstance().acceptRoleInvite(
                        getPeerName(),
                        remoteUser.getPeerId(),
                        role.getRoleId(),
                        toUserRole.getRoleId(),
                        "video_chat",
                        remoteUser.getSessionKey(),
                        toUserRole,
                        selfUser
                );
            } else {
                view.showAddFriendRequesting();

                FriendManager.getInstance().requestAddRole(
                        getPeerName(),
                        remoteUser.getPeerId(),
                        toUserRole.getRoleId(),
                        role.getRoleId(),
                        null,
                        "video_chat"
                );
            }
        }
    }

    /**
     * Can be called from any thread; the actual check runs on the main thread in CallStateChecker.
     */
    @Override
    public void refreshAddFriendButton() {
        postToMain(new CallStateChecker(this));
    }

    @Override
    public long getUserId() {
        return userId;
    }

    /**
     * Returns the nickName given to the constructor, which is also the name sent with friend
     * requests.
     */
    @Override
    public String getPeerName() {
        return nickName;
    }

    /**
     * Sets the state and layout first, then the video mode that matches it.
     */
    void setMode(int mode) {
        switchStateMode(mode);
        updateVideoMode();
    }

    final void switchStateMode(int mode) {
        Logger3.infoWithFile(TAG, "switchCurrentStateMode: IDLE(0), MATCH(1), MATCHING(2), CALLING(3) " + mode, true);

        this.mode = mode;

        // All four modes pass this test, so any of them marks mask calling as active in
        // MaskCallManager; only destroy clears it. Any other value is stored and laid out without
        // setting the flag.
        if (mode == IDLE || mode == MATCH || mode == MATCHING || mode == CALLING) {
            MaskCallManager.getInstance().setMaskVideoCalling(true);
        }

        switch (this.mode) {
            case CALLING: {
                StatisticsReporter.ignoreEvent("mask_chat_match_pg");
                StatisticsReporter.ignoreTabEvent("mask_chat_pg");
                break;
            }

            // Every mode except CALLING dismisses the mini window and stops the progress bar;
            // MATCHING and MATCH also hide the add-friend button.
            case MATCHING: {
                view.dismissMiniWindow();
                view.stopCountDownProgress();
                view.setAddFriendHidden(true);
                StatisticsReporter.ignoreTabEvent("mask_chat_match_pg");
                break;
            }

            case MATCH:
                view.dismissMiniWindow();
                view.stopCountDownProgress();
                view.setAddFriendHidden(true);
                break;

            case IDLE: {
                view.dismissMiniWindow();
                view.stopCountDownProgress();
                break;
            }
        }

        view.setLayoutMode(mode);
    }

    @Override
    public int getCallState() {
        return mode;
    }

    /**
     * Shows the peer's mini window once per call, only in CALLING and only for the peer's uid. For
     * example, with agoraToId 42, a uid of 7 is ignored, while 42 shows the window and blocks
     * further calls until resetState.
     */
    @Override
    public void displayMiniWindow(int uid) {
        if (mode == CALLING && !miniWindowShown) {
            Logger3.infoWithFile(TAG, "displayMiniWindow uid: " + uid + "mLastDisplayUid: " + miniWindowUid + " mAgoraToId: " + agoraToId + " displayMiniWindow: " + miniWindowShown, true);
            if (miniWindowUid == uid || uid != agoraToId || miniWindowShown) {
                return;
            }

            miniWindowShown = true;
            miniWindowUid = uid;
            view.displayMiniWindow(uid, false);
        }
    }

    /**
     * Opens ReportActivity with report type 4, the peer's main name and the channel; remoteUser
     * must already have been set by a join.
     */
    @Override
    public void reportPeer(Context context) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("report_type", 4);
        intent.putExtra("intent_report_user_name", remoteUser.getMainName());
        intent.putExtra("intent_report_video_channel_param_name", channelName);
        context.startActivity(intent);
    }

    @Override
    public void updateVideoMode() {
        switch (mode) {
            case IDLE:
                view.switchVideoMode(0);
                break;

            case MATCH:
                view.switchVideoMode(0);
                break;

            case MATCHING:
                view.switchVideoMode(0);
                break;

            case CALLING:
                view.switchVideoMode(1);
                break;
        }
    }

    /**
     * Clears only per-call data. mode, muted, frontCamera, hangUpReason, remoteUser, localUser and
     * countdownSeconds are kept.
     */
    private void resetState() {
        peerLeft = false;
        miniWindowShown = false;
        peerAnswered = false;

        callStartTime = 0;
        peerCity = null;
        agoraToken = null;
        channelName = null;
        toId = 0;
        fromId = 0;
        agoraToId = 0;
        agoraFromId = 0;
        maxProgress = 0;
        miniWindowUid = 0;
        toUserRole = null;
    }

    /**
     * The order matters: the duration is reported only for a connected call, the countdown and any
     * pending match are cancelled, and leaveChannel runs while the ids are still set. resetState
     * comes last because it zeroes the ids that leaveChannel checks.
     */
    private void closeVideoCall() {
        Logger3.infoWithFile(TAG, "closeVideoCall", true);

        if (callStartTime != 0) {
            StatisticsReporter.reportCallDuration(callStartTime, hasCachedUser(toId));
        }

        if (mode == MATCHING) {
            StatisticsReporter.ignoreEvent("mask_chat_match_pg");
        } else if (mode == CALLING) {
            StatisticsReporter.ignoreEvent("mask_chat_pg");
        }

        view.hideNetworkStatus();

        stopMatchCountdown();
        cancelMatch();

        leaveChannel();

        resetState();
    }

    @Override
    public void close() {
        Logger3.infoWithFile(TAG, "close", true);
        if (mode == MATCHING) {
            StatisticsReporter.ignoreEvent("mask_chat_match_pg");
        } else if (mode == CALLING) {
            StatisticsReporter.ignoreEvent("mask_chat_pg");
        }

        // Set directly rather than through setMode, so the layout is not changed while the screen
        // closes.
        mode = MATCH;
        hangUpReason = HangupReason.RINGOFF_INITIATIVE;

        closeVideoCall();

        // leaveChannel inside closeVideoCall calls RTC only when channel ids were set, so this
        // extra leave covers a close with no stored channel, before the RTC engine is destroyed.
        RtcManager.getInstance().leaveChannel();
        RtcManager.getInstance().destroy();
    }

    /**
     * Ends the EventBus subscription and the open-hours poll, leaves RTC, and clears the flag set
     * by switchStateMode. Unlike close, it does not destroy the RTC engine.
     */
    @Override
    public void destroy() {
        Logger3.infoWithFile(TAG, "destroy", true);

        EventBus.getDefault().unregister(this);
        stopCheckOpenTimer();

        RtcManager.getInstance().leaveChannel();
        MaskCallManager.getInstance().setMaskVideoCalling(false);
    }

    @Override
    public void locateCityIfEnabled() {
        if (UserPreferences.isVideoCallCitySwitch(userId)) {
            boolean coarse = PermissionUtils.hasPermission(AppForegroundTracker.getApplication(), "android.permission.ACCESS_COARSE_LOCATION");
            boolean fine = PermissionUtils.hasPermission(AppForegroundTracker.getApplication(), "android.permission.ACCESS_FINE_LOCATION");
            // Runs only when this user turned the city switch on. With neither location permission
            // only fine location is requested; otherwise each call adds a new LocationCallback
            // observer.
            if (!coarse && !fine) {
                view.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"});
            } else {
                LocationHelper2.getInstance().addObserver(new LocationCallback(this));
            }
        }
    }

    /**
     * Inside the activity period nothing is scheduled. Outside it OpenCheckTask runs first after
     * 5000 ms and then every 5000 ms; the null check keeps it to one timer.
     */
    private void startCheckOpenTimer() {
        long timestamp = VideoChatOpenTimeUtils.getServerTime();
        boolean inActivityPeriod = VideoChatOpenTimeUtils.isInActivityPeriod(timestamp);
        if (inActivityPeriod) {
            return;
        }

        Logger3.infoWithFile(TAG, "startCheckOpenTimerIfNeed", true);

        if (openCheckTimer == null) {
            openCheckTimer = new Timer();
            openCheckTimer.schedule(new OpenCheckTask(this), 5000, 5000);
        }
    }

    private void stopCheckOpenTimer() {
        Logger3.infoWithFile(TAG, "stopCheckOpenTimer", true);

        if (openCheckTimer != null) {
            openCheckTimer.cancel();
            openCheckTimer = null;
        }
    }

    /**
     * The first tick runs at once (delay 0) and then every 1000 ms. Because of the null check, a
     * second start during a running countdown keeps the existing count.
     */
    private void startMatchCountdown() {
        Logger3.infoWithFile(TAG, "startVideoCallMatchSuccessCountDown, null == mVideoCallTimer :" + (null == matchTimer), true);

        if (matchTimer == null) {
            matchTimer = new Timer();
            matchTimer.schedule(new MatchCountdownTask(this), 0, 1000);
        }
    }

    private void stopMatchCountdown() {
        Logger3.infoWithFile(TAG, "stopVideoCallMatchSuccessCountDown", true);

        if (matchTimer != null) {
            matchTimer.cancel();
            matchTimer = null;
        }
        // Reset on every stop, even when no timer was running, so the next countdown always starts
        // at 60.
        countdownSeconds = MATCH_TIME_OUT;
    }

    /**
     * Lets timer tasks, RTC listeners and refreshAddFriendButton move their work onto the main
     * thread.
     */
    void postToMain(Runnable runnable) {
        ThreadHelper.getInstance().postToMain(runnable);
    }

    private void postDelayedAction(Runnable runnable, long offset) {
        ThreadHelper.getInstance().postToMainDelayed(runnable, offset);
    }

    /**
     * Turns engine errors into a ChannelErrorTask on the main thread, and drops them once the
     * presenter has been garbage-collected.
     */
    static class UidEventListener implements RtcErrorCallback {
        private WeakReference<MaskCallPresenter> presenterRef;

        UidEventListener(MaskCallPresenter presenter) {
            super();
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void onEngineError(int error) {
            MaskCallPresenter presenter = presenterRef.get();
            if (presenter != null) {
                presenter.postToMain(new ChannelErrorTask(this, presenter, error));
            }
        }
    }



    /**
     * Each callback first resolves the weak presenter reference and, apart from the reporting-only
     * ones, returns when the presenter is gone.
     */
    static class ChannelEventListener implements RtcManager.RtcManagerListener {
        private WeakReference<MaskCallPresenter> presenterRef;

        ChannelEventListener(MaskCallPresenter presenter) {
            super();
            this.presenterRef = new WeakReference<>(presenter);
        }

        /**
         * Only the invalid flag shows the peer-network warning; the state is not changed.
         */
        @Override
        public void onRemoteUserOffline(boolean invalid) {
            MaskCallPresenter presenter = presenterRef.get();

            Logger3.infoWithFile(TAG, "onUserOffline presenter == null: " + (presenter == null), true);

            if (presenter == null) {
                return;
            }

            if (invalid) {
                presenter.view.showPeerNetworkPoor();
            }
        }

        /**
         * Stops the countdown like server event 8, but without checking which channel the event is
         * about.
         */
        @Override
        public void onRemoteUserJoined() {
            MaskCallPresenter presenter = presenterRef.get();

            Logger3.infoWithFile(TAG, "onUserJoined presenter == null: " + (presenter == null), true);

            if (presenter == null) {
                return;
            }

            presenter.stopMatchCountdown();
        }

        @Override
        public void onJoinChannelSuccess() {
            MaskCallPresenter presenter = presenterRef.get();

            if (presenter == null) {
                return;
            }

            Logger3.infoWithFile(TAG, "onJoinChannelSuccess mUserId: " + presenter.userId + " mFromId: " + presenter.fromId + "mAgoraFromId: " + presenter.agoraFromId + "mAgoraToId: " + presenter.agoraToId, true);

            // The peer left while this side was still joining, so the call is not started; the
            // posted task checks the mode again on the main thread and starts a rematch.
            if (presenter.peerLeft) {
                Logger3.infoWithFile(TAG, "onJoinChannelSuccess changeAnotherOne", true);
                presenter.postToMain(new CallRingOffPassiveTask(this, presenter));
            } else {
                // A nonzero start time marks the call as connected for the duration reports in
                // closeVideoCall and changeAnotherOne.
                presenter.callStartTime = System.currentTimeMillis();

                WebcamManager.getInstance().joinChannel(presenter.userId, presenter.toId, presenter.agoraFromId, presenter.agoraToId,
                        MASK_TYPE, true, 20000, presenter.localUser, presenter.remoteUser, presenter.channelName);

                // An empty nickname falls back to the main name; String.valueOf turns a null main
                // name into the text "null".
                String name = presenter.remoteUser.getNickName();
                if (TextUtils.isEmpty(name)) {
                    name = String.valueOf(presenter.remoteUser.getMainName());
                }
                presenter.view.setNickname(name);
                presenter.view.loadAvatar(PeerNames.getUserAvatar(presenter.remoteUser));
                presenter.view.setCity(presenter.peerCity);
                presenter.view.startCountDownProgress(presenter.maxProgress);
                presenter.view.hideNetworkStatus();

                // CallStateThreeTask uses switchStateMode, not setMode, so reaching CALLING this
                // way does not run updateVideoMode.
                presenter.postToMain(new CallStateThreeTask(this, presenter));

                StatsReporter2.getInstance().startReporting();

                StatisticsReporter.reportVideoJoinAgora();
                // Voice join is reported only when unmuted, matching the reports switchMute makes.
                if (!presenter.muted) {
                    StatisticsReporter.reportVoiceJoinAgora();
                }
            }
        }

        /**
         * Only reporting, so no presenter lookup is needed.
         */
        @Override
        public void onLeaveChannel() {
            StatisticsReporter.reportVoiceLeaveAgora();
            StatisticsReporter.reportVideoLeaveAgora();
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid) {
            MaskCallPresenter presenter = presenterRef.get();

            Logger3.infoWithFile(TAG, "onRejoinChannelSuccess channel: " + channel + " uid: " + uid + "presenter == null: " + (presenter == null), true);

            if (presenter == null) {
                return;
            }

            presenter.view.hideNetworkStatus();
        }

        /**
         * Only logs; the resolved presenter is used only in the log text.
         */
        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            MaskCallPresenter presenter = presenterRef.get();

            Logger3.infoWithFile(TAG, "onFirstRemoteVideoDecoded uid:" + uid + "presenter == null: " + (presenter == null), true);
        }

        /**
         * This listener ignores engine errors; hideLoading installs UidEventListener as the
         * separate error callback.
         */
        @Override
        public void onEngineError(int error) {

        }

        /**
         * Moves the screen to IDLE on the main thread through CallFinishTask; the channel is not
         * left here.
         */
        @Override
        public void onAudioPermissionDenied() {
            MaskCallPresenter presenter = presenterRef.get();

            Logger3.infoWithFile(TAG, "onAudioPermissionDenied presenter == null: " + (presenter == null), true);

            if (presenter == null) {
                return;
            }

            presenter.postToMain(new CallFinishTask(this, presenter));
        }

        /**
         * A lost connection before CALLING is reported to the server as a join timeout; in CALLING
         * only the poor-network warning is shown. It reads localUser, which is set only after a
         * channel join.
         */
        @Override
        public void onConnectionLost() {
            MaskCallPresenter presenter = presenterRef.get();

            Logger3.infoWithFile(TAG, "onConnectionLost presenter == null: " + (presenter == null), true);

            if (presenter == null) {
                return;
            }

            // send webcam exception event to server
            if (presenter.mode != CALLING) {
                WebcamManager.getInstance().sendFailedVideoEvent(presenter.userId, presenter.toId, ChannelType.SINGLE, VideoFailType.VFT_CHANNEL_JOING_TIMEOUT, "", presenter.localUser.getExtra1(), presenter.channelName);
            }
            presenter.view.showNetworkPoor();
        }

        /**
         * Unlike a lost connection, an interruption is reported in every mode, as a mid-call
         * timeout.
         */
        @Override
        public void onConnectionInterrupted() {
            MaskCallPresenter presenter = presenterRef.get();

            Logger3.infoWithFile(TAG, "onConnectionInterrupted presenter == null: " + (presenter == null), true);

            if (presenter == null) {
                return;
            }

            WebcamManager.getInstance().sendFailedVideoEvent(presenter.userId, presenter.toId, ChannelType.SINGLE, VideoFailType.VFT_CHANNEL_BEING_TIMEOUT, "", presenter.localUser.getExtra1(), presenter.channelName);
            presenter.view.showNetworkPoor();
        }

        /**
         * Lets the engine's destroy callback close the activity.
         */
        @Override
        public void onDestroyed() {
            MaskCallPresenter presenter = presenterRef.get();

            Logger3.infoWithFile(TAG, "onDestroy presenter == null: " + (presenter == null), true);

            if (presenter == null) {
                return;
            }

            presenter.view.finishActivity();
        }

    }

    static class ChannelErrorTask implements Runnable {
        final MaskCallPresenter.UidEventListener listener;
        final MaskCallPresenter presenter;
        final int error;

        ChannelErrorTask(MaskCallPresenter.UidEventListener listener, MaskCallPresenter presenter, int error) {
            this.listener = listener;
            this.presenter = presenter;
            this.error = error;
        }

        /**
         * Runs on the main thread. The engine error code is sent as text, and a null localUser
         * sends a null extra value.
         */
        @Override
        public void run() {
            WebcamManager.getInstance().sendFailedVideoEvent(presenter.userId, presenter.toId, ChannelType.SINGLE,
                    VideoFailType.VFT_CHANNEL_INNER_ERROR, String.valueOf(error),
                    presenter.localUser == null ? null : presenter.localUser.getExtra1(),
                    presenter.channelName);
            presenter.view.showNetworkPoor();
        }
    }
}

class CallRingOffPassiveTask implements Runnable {
    final MaskCallPresenter.ChannelEventListener listener;
    final MaskCallPresenter presenter;

    CallRingOffPassiveTask(MaskCallPresenter.ChannelEventListener listener, MaskCallPresenter presenter) {
        this.listener = listener;
        this.presenter = presenter;
    }

    /**
     * The mode is checked when the task runs rather than when it was posted, so if the user hung
     * up in between (mode MATCH) nothing happens.
     */
    @Override
    public void run() {
        if (presenter.mode == MaskCallPresenter.CALLING || presenter.mode == MaskCallPresenter.MATCHING) {
            presenter.changeAnotherOne(HangupReason.RINGOFF_PASSIVE);
        }
    }
}

class CallStateThreeTask implements Runnable {
    final MaskCallPresenter.ChannelEventListener listener;
    final MaskCallPresenter presenter;

    CallStateThreeTask(MaskCallPresenter.ChannelEventListener listener, MaskCallPresenter presenter) {
        this.listener = listener;
        this.presenter = presenter;
    }

    /**
     * Sets CALLING with its layout and statistics changes only; the video mode is left as it was.
     */
    @Override
    public void run() {
        presenter.switchStateMode(MaskCallPresenter.CALLING);
    }
}

class CallFinishTask implements Runnable {
    final MaskCallPresenter.ChannelEventListener listener;
    final MaskCallPresenter presenter;

    CallFinishTask(MaskCallPresenter.ChannelEventListener listener, MaskCallPresenter presenter) {
        this.listener = listener;
        this.presenter = presenter;
    }

    /**
     * Goes to IDLE through switchStateMode, which dismisses the mini window and stops the progress
     * bar; no channel is left.
     */
    @Override
    public void run() {
        presenter.switchStateMode(MaskCallPresenter.IDLE);
    }
}
