/*
 * Drives the screen of a one-to-one video call with masks. It binds views, styles buttons, builds
 * a MakeupMaskPresenter for the mask list, and routes clicks to the ChatContract2 presenter. The
 * presenter in turn drives this view through setViewMode and the toast methods. View modes 0 to 3
 * decide which buttons show, and only mode 3 allows swapping the large and mini windows. The mask
 * list state in mIsMaskShown, mShowNoMaskTips and mMaskLoadFailed is changed on the main thread by
 * runnables sent through postRunnable. The presenter must be set before setupPreview, which reads
 * its peer and user ids.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.videocall.widget.MakeupCameraPreviewLayout;
import com.renvozo.shanliao.app.videocall.widget.MaskVideoCallRecycleView;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class VideoCallFragment extends VideoPreviewFragment implements View.OnClickListener, ChatContract2.ChatView, PlayerStateCallback {

    public static final String TAG = VideoCallFragment.class.getSimpleName();

    /**
     * Set through setPresenter or setVideoCallPresenter. It is package-visible so listeners such
     * as CameraSwapClickListener can read its mode.
     */
    ChatContract2.ChatPresenter mPresenter;

    private MakeupCameraPreviewLayout previewLayout;

    private ImageView arButton;
    private Button createButton;
    private Button rejectButton;
    private Button acceptButton;
    private ImageView hangUpButton;
    MaskVideoCallRecycleView maskList;
    TextView noMaskTipsView;
    private View interceptTouchView;
    /**
     * Set by a non-null CameraEvent while the activity is alive, and cleared in onResume. While it
     * is set, accept and create open the camera permission dialog instead of acting.
     */
    private boolean mPermissionTipPending;


    /**
     * True between showMaskList and hideMaskList. setViewMode, ShowStateRunnable and
     * MaskLoadedRunnable read it.
     */
    boolean mIsMaskShown;
    /**
     * Set by the first moveMiniWindow. resetAfterCapture refuses to swap until it is true.
     */
    private boolean mIsWindowRectInit;
    /**
     * When true, showMaskList makes the no-mask tips view visible. hideMaskList and
     * MaskLoadEmptyRunnable clear it.
     */
    boolean mShowNoMaskTips;
    /**
     * When true, showMaskList shows the load error text. MaskLoadedRunnable sets it and
     * MaskLoadEmptyRunnable clears it.
     */
    boolean mMaskLoadFailed;
    /**
     * Created in setupPreview. setupViews and the tips-view click use it, so they need
     * setupPreview to have run first.
     */
    MaskVideoContract.MaskPresenter mMaskPresenter;

    private RoundImageView avatarView;
    private TextView nameView;
    private ImageView closeButton;
    private ImageView switchCameraButton;
    private ImageView muteButton;
    private TextView requestTipsView;
    TextView tipsView;
    private RelativeLayout localViewLayout;
    /**
     * Either 0 or 1. resetAfterCapture toggles it, and 1 matches the large-screen preview flag set
     * to true.
     */
    private int mWindowSwapState = 0;

    public VideoCallFragment() {
    }

    /**
     * Any presenter that is not a ChatContract2.ChatPresenter throws ClassCastException here.
     */
    @Override
    public void setPresenter(Object presenter) {
        setVideoCallPresenter((ChatContract2.ChatPresenter) presenter);
    }

    public static VideoCallFragment newInstance() {
        return new VideoCallFragment();
    }

    @Override
    protected int getLayoutId() {
        //指定 View 载体资源
        return R.layout.fragment_video_call;
    }

    /**
     * Nothing is bound when getView() is null. The setup methods below use these fields without
     * null checks, so this must run once a view exists.
     */
    @Override
    protected void scheduleReadyFlag() {
        // Bind view

        View view = getView();
        if (view != null) {
            avatarView = (RoundImageView) view.findViewById(R.id.view_video_call_avatar_riv);
            nameView = (TextView) view.findViewById(R.id.view_video_call_name_etv);
            closeButton = (ImageView) view.findViewById(R.id.view_video_call_close_iv);
            switchCameraButton = (ImageView) view.findViewById(R.id.view_video_call_switch_camera_iv);
            muteButton = (ImageView) view.findViewById(R.id.view_video_call_mute_iv);
            tipsView = (TextView) view.findViewById(R.id.view_video_call_tips_tv);
            requestTipsView = (TextView) view.findViewById(R.id.view_video_call_req_or_recv_tips_tv);
            localViewLayout = (RelativeLayout) view.findViewById(R.id.view_video_call_local_view_rl);
            arButton = (ImageView) view.findViewById(R.id.view_video_call_ar_iv);
            createButton = (Button) view.findViewById(R.id.view_video_call_create_btn);
            acceptButton = (Button) view.findViewById(R.id.view_video_call_accept_btn);
            rejectButton = (Button) view.findViewById(R.id.view_video_call_reject_btn);
            hangUpButton = (ImageView) view.findViewById(R.id.view_video_call_hang_up_iv);
            maskList = (MaskVideoCallRecycleView) view.findViewById(R.id.video_call_mask_list_rl);
            noMaskTipsView = (TextView) view.findViewById(R.id.video_call_no_mask_tips_tv);
            interceptTouchView = view.findViewById(R.id.video_call_intercept_touch_v);
            previewLayout = (MakeupCameraPreviewLayout) view.findViewById(R.id.previewFrameLayout);
            previewLayout.setPreviewMode(PreviewModes.PreviewMode.CUSTOM_VIEW);
        }
    }

    @Override
    protected void applyParameters() {
        super.applyParameters();
        // Needs maskList bound by scheduleReadyFlag.
        maskList.setType(1);
    }

    @Override
    protected void setupPreview() {
        super.setupPreview();
        // If the base preview has not started, the mask entry, the list and its tips all stay
        // hidden.
        if (!previewStarted) {
            arButton.setVisibility(View.GONE);
            maskList.setVisibility(View.GONE);
            noMaskTipsView.setVisibility(View.GONE);
        }
        if (!DeviceFeature.hasMultipleCameras()) {
            switchCameraButton.setVisibility(View.GONE);
        }
        CursorUtils.setBackground(
                createButton,
                DrawableUtils.createPressedDrawable(
                        CursorUtils.getColor(context, R.color.video_call_invite_friend_accept_normal_color)
                )
        );
        CursorUtils.setBackground(
                acceptButton,
                DrawableUtils.createPressedDrawable(
                        CursorUtils.getColor(context, R.color.video_call_invite_friend_accept_normal_color)
                )
        );
        CursorUtils.setBackground(
                rejectButton,
                DrawableUtils.createPressedDrawable(
                        CursorUtils.getColor(context, R.color.primary_red_normal)
                )
        );
        // A single rounded drawable at 10% black with a 25 dp radius, converted to pixels, is
        // shared by both tip views.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(CursorUtils.getColor(context, R.color.ten_per_trans_black));
        gradientDrawable.setCornerRadius(ScreenUtils.dpToPx(25.0F));
        CursorUtils.setBackground(
                tipsView,
                gradientDrawable
        );
        CursorUtils.setBackground(
                requestTipsView,
                gradientDrawable
        );

        // Reads the peer and user ids from mPresenter, so the presenter must already be set.
        // Parsed makeup reaches videoView through MakeupSelectedListener.
        mMaskPresenter = new MakeupMaskPresenter(
                maskList,
                new UserMaskManager(
                        context,
                        mPresenter.getPeerId(),
                        mPresenter.getUserId()
                ),
                new MakeupSelectedListener(this)
        );
        maskList.setPresenter(mMaskPresenter);
    }

    @Override
    protected void selectCameraId() {
        super.selectCameraId();
        // Ten views share this fragment's onClick. The local view and the mask list get their own
        // listeners below.
        closeButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        createButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        arButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        interceptTouchView.setOnClickListener(this);
        noMaskTipsView.setOnClickListener(this);
        maskList.setOnNoMaskListListener(new MaskListListener(this));
        localViewLayout.setOnClickListener(new CameraSwapClickListener(this));
        maskList.setOnMaskListLoadingListener(new ShowLoadingCallback(this));
    }

    @Override
    protected void initOrientationListener() {
        previewLayout.applyDefaultPreview();
    }

    @Override
    protected void setupViews() {
        mPresenter.hideLoading();
        // Both presenters hide loading, so mMaskPresenter must already exist.
        mMaskPresenter.hideLoading();
    }

    @Override
    public void setMode(int mode) {
        // Only mode 2 is acted on. If the presenter is in mode 0, it is asked to set view mode 2.
        // Modes 1 to 3 are only logged, and any other presenter mode does nothing.
        if (mode == 2) {
            switch (mPresenter.getMode()) {
                case 0:
                    mPresenter.setViewMode(2);
                    break;
                case 1:
                    Logger3.info(TAG, "onNewIntent: REQUESTING");
                    break;
                case 2:
                case 3:
                    Logger3.info(TAG, "onNewIntent: CALLING RECEIVING");
                    break;
            }
        }
    }

    @Override
    protected void onPreviewResumed() {
        postRunnable(new ReleaseMaskRunnable(this));
    }

    @Override
    public void onClick(View view) {
        // A click for which CommonUtils.isWithinInterval(500L) is true is ignored for every view.
        if (!CommonUtils.isWithinInterval(500L)) {
            switch (view.getId()) {
                case R.id.view_video_call_ar_iv:
                    // The AR button and the intercept view open and close the list. The
                    // presenter's current mode decides which buttons are hidden or restored.
                    showMaskList(mPresenter.getMode());
                    break;
                case R.id.video_call_intercept_touch_v:
                    hideMaskList(mPresenter.getMode());
                    break;
                case R.id.view_video_call_hang_up_iv:
                    mPresenter.hangUp();
                    break;
                case R.id.view_video_call_reject_btn:
                    mPresenter.rejectVideoCall();
                    break;
                case R.id.view_video_call_accept_btn:
                    if (mPermissionTipPending) {
                        showPermissionDialog(getString(R.string.set_camera_permission_tips), context);
                        // The break leaves the switch, so the call is not accepted while the
                        // permission tip is pending.
                        break;
                    }
                    mPresenter.acceptVideoCall();
                    break;
                case R.id.view_video_call_mute_iv:
                    mPresenter.toggleMute();
                    break;
                case R.id.video_call_no_mask_tips_tv:
                    // checkNetworkAvailable shows a no-network toast and returns false when offline,
                    // so a retry runs only with a network.
                    if (checkNetworkAvailable()) {
                        // The loading text is set before clearMask, so the tips view no longer
                        // shows the error while the retry runs.
                        noMaskTipsView.setText(getResources().getString(R.string.video_call_mask_loading_tips));
                        mMaskPresenter.clearMask();
                    }
                    break;
                case R.id.view_video_call_switch_camera_iv:
                    mPresenter.switchCamera();
                    break;
                case R.id.view_video_call_close_iv:
                    mPresenter.hangUp();
                    break;
                case R.id.view_video_call_create_btn:
                    if (mPermissionTipPending) {
                        showPermissionDialog(getString(R.string.set_camera_permission_tips), context);
                        // Same permission gate as accept; creation is skipped while the tip is
                        // pending.
                        break;
                    }
                    mPresenter.createVideoCall();
                    break;
            }
        }
    }

    @Override
    public void showBusyToast() {
        ToastUtils.showGrayToastRes(context, R.string.video_call_reject_tips_busy);
    }

    @Override
    public void showNotFriendToast(String info) {
        ToastUtils.showGrayToast(context, context.getResources().getString(R.string.video_call_not_friend, info));
    }

    @Override
    public void showVersionNotSupportedToast() {
        ToastUtils.showGrayToastRes(context, R.string.message_not_support_version);
    }

    @Override
    public void showPeerDeviceNotSupportedToast() {
        ToastUtils.showGrayToastRes(context, R.string.mask_chat_peer_machine_not_support);
    }

    @Override
    public void showCreateCancelToast() {
        ToastUtils.showGrayToastRes(context, R.string.video_call_creating_cancel);
    }

    @Override
    public void showPeerCancelToast() {
        // These postRunnable toasts and labels are shown on the main thread. The other toast
        // methods show at once on the caller's thread.
        postRunnable(new ShowCancelToastRunnable(this));
    }

    @Override
    public void showPeerNetworkPoorToast() {
        postRunnable(new ShowNetworkPoorToastRunnable(this));
    }

    @Override
    public void showBlockedToast() {
        ToastUtils.showGrayToastRes(context, R.string.video_call_blocked);
    }

    @Override
    public void showRejectedToast() {
        postRunnable(new ShowRejectToastRunnable(this));
    }

    @Override
    public void showInnerErrorToast() {
        ToastUtils.showGrayToastRes(context, R.string.video_call_inner_error);
    }

    @Override
    public void showCallOverToast() {
        ToastUtils.showGrayToastRes(context, R.string.video_call_over);
    }

    @Override
    public void showDebugToast(String name) {
        DebugHelper.showToast(context, name);
    }

    @Override
    public void showToast(String title) {
        ToastUtils.showGrayToast(context, title);
    }

    @Override
    public void showNetworkPoorLabel() {
        postRunnable(new ShowNetworkPoorLabelRunnable(this));
    }

    @Override
    public void hideNetworkPoorLabel() {
        postRunnable(new HideTipsRunnable(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // clear permission tip flag on resume
        mPermissionTipPending = false;
    }

    /**
     * EventBus delivers this on the main thread. A CameraEvent arriving while the activity is
     * finishing or gone leaves the flag unchanged.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CameraEvent callEvent) {
        super.onEventMainThread(callEvent);
        if (callEvent != null) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing()) {
                mPermissionTipPending = true;
            }
        }
    }

    /**
     * Toggles mWindowSwapState 0→1 or 1→0 and sets the large-screen preview flag to match, true
     * for 1. Before the first moveMiniWindow it only logs a warning, and the state stays as it
     * was.
     */
    final void resetAfterCapture() {
        if (!mIsWindowRectInit) {
            Logger3.warnWithFile(TAG, "swap occur but mIsWindowRectInit false.", true);
        } else {
            if (mWindowSwapState == 0) {
                mWindowSwapState = 1;
                videoView.setLargeScreenAgroaPreview(true);
            } else {
                mWindowSwapState = 0;
                videoView.setLargeScreenAgroaPreview(false);
            }
        }
    }

    /**
     * Swaps only from state 0 in mode 3, so repeated calls leave state 1 alone instead of toggling
     * back.
     */
    final void checkSwapAfterShow() {
        if ((mPresenter.getMode() == 3) && (mWindowSwapState == 0)) {
            resetAfterCapture();
        }
    }

    public void setVideoCallPresenter(ChatContract2.ChatPresenter chatPresenter) {
        this.mPresenter = chatPresenter;
    }

    @Override
    public void showPeerAvatar(String userIcon) {

        // The suffix is added to whatever is passed, so a null icon becomes the string
        // "null!thumb90".
        String newUserIcon = userIcon + "!thumb90";
        // Shows the default avatar while loading, for an empty URI, and on failure. The image is
        // cached in memory and on disk at ICON_SIZE by ICON_SIZE.
        DisplayImageOptions thumbOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar)
                .showImageOnFail(R.drawable.default_avatar)
                .memoryCacheExtraOptions(MaskConstants.ICON_SIZE, MaskConstants.ICON_SIZE)
                .diskCacheExtraOptions(MaskConstants.ICON_SIZE, MaskConstants.ICON_SIZE)
                .build();
        ImageLoader.getInstance().displayImage(
                newUserIcon,
                avatarView,
                thumbOptions
        );

    }

    @Override
    public void showPeerName(String sendNumber) {
        nameView.setText(sendNumber);
    }

    @Override
    public void showRemoteVideo(final int state) {

        postRunnable(new ShowStateRunnable(this, state));
    }

    /**
     * Gives videoView the local view's window position shifted by the offsets, with its
     * layout-param size, as the mini-window rect. It then moves the layout by the same amount:
     * leftMargin grows by leftOffset and bottomMargin shrinks by topDelta. For example, topDelta =
     * -BADGE_SIZE raises bottomMargin by BADGE_SIZE and lifts the view, and a later +BADGE_SIZE
     * call undoes it. A call with (0, 0) only reports the rect.
     */
    void moveMiniWindow(int leftOffset, int topDelta) {
        RelativeLayout.LayoutParams localViewLayoutParams = (RelativeLayout.LayoutParams) localViewLayout.getLayoutParams();
        FrameSize virtualRectSize = new FrameSize(localViewLayoutParams.width, localViewLayoutParams.height);
        int[] location = new int[2];
        localViewLayout.getLocationInWindow(location);
        // The location is read before the margins change, so the offsets are added here to give
        // the origin the view will move to.
        Point virtualOrigin = new Point(location[0] + leftOffset, location[1] + topDelta);

        videoView.setMiniWindowRect(virtualOrigin, virtualRectSize);

        localViewLayoutParams.leftMargin += leftOffset;
        localViewLayoutParams.bottomMargin -= topDelta;

        localViewLayout.setLayoutParams(localViewLayoutParams);

        mIsWindowRectInit = true;
    }

    /**
     * The flag is ignored; every call switches the camera.
     */
    @Override
    public void toggleCamera(boolean enabled) {
        switchCamera();
    }

    @Override
    public void setMuteSelected(boolean enabled) {
        muteButton.setSelected(enabled);
    }

    @Override
    public boolean checkNetworkAvailable() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            return true;
        } else {
            ToastUtils.showGrayToastRes(context, R.string.my_circles_no_network);
            return false;
        }
    }

    @Override
    public void setViewMode(int mode) {
        // Each case hides the other groups before showing its own. Creating shares hangUpButton
        // with hang-up, and it shares requestTipsView with receiving, so a later GONE would
        // otherwise hide what was just shown.
        switch (mode) {
            case 0:
                setCreatingVisibility(View.GONE);
                setHangUpVisibility(View.GONE);
                setReceivingVisibility(View.GONE);
                setButtonsVisibility(View.VISIBLE);
                break;
            case 1:
                setButtonsVisibility(View.GONE);
                setHangUpVisibility(View.GONE);
                setReceivingVisibility(View.GONE);
                setCreatingVisibility(View.VISIBLE);
                break;
            case 2:
                setButtonsVisibility(View.GONE);
                setHangUpVisibility(View.GONE);
                setCreatingVisibility(View.GONE);
                // An open mask list is closed through restartAfterSnapshot, which restores buttons
                // for the presenter's current mode.
                if (mIsMaskShown) {
                    restartAfterSnapshot();
                }
                setReceivingVisibility(View.VISIBLE);
                break;
            case 3:
                setButtonsVisibility(View.GONE);
                setCreatingVisibility(View.GONE);
                setReceivingVisibility(View.GONE);
                // The hang-up button stays hidden while the mask list is open, matching case 3 of
                // showMaskList.
                if (!mIsMaskShown) {
                    setHangUpVisibility(View.VISIBLE);
                } else {
                    setHangUpVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        mPresenter.destroy();
        super.onDestroy();
        StatsReporter2.getInstance().release();
    }

    @Override
    public void finishActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Create and close are visible only in mode 0.
     */
    private void setButtonsVisibility(final int mode) {
        createButton.setVisibility(mode);
        closeButton.setVisibility(mode);
    }

    private void setCreatingVisibility(final int mode) {
        // Shares hangUpButton and requestTipsView with other groups. The text, the 3 dp padding
        // and the left icon are set only when showing.
        hangUpButton.setVisibility(mode);
        requestTipsView.setVisibility(mode);
        if (mode == View.VISIBLE) {
            requestTipsView.setText(R.string.video_call_creating);
            requestTipsView.setCompoundDrawablePadding(ScreenUtils.dpToPx(3.0F));
            CursorUtils.setCompoundDrawables(
                    requestTipsView,
                    context.getResources().getDrawable(R.drawable.video_call_creating),
                    null,
                    null,
                    null
            );
        }
    }

    private void setReceivingVisibility(final int mode) {
        acceptButton.setVisibility(mode);
        rejectButton.setVisibility(mode);
        requestTipsView.setVisibility(mode);
        // Hiding leaves the last text in place; the next showing call overwrites it.
        if (mode == View.VISIBLE) {
            requestTipsView.setText(R.string.video_call_receving);
        }
    }

    private void setHangUpVisibility(final int mode) {
        hangUpButton.setVisibility(mode);
    }

    /**
     * Slides the mask list in and hides the buttons of the given chat state.
     */
    private void showMaskList(int chatState) {
        // States 0 and 1 both hide hang-up and create. State 3 also raises the mini window by
        // BADGE_SIZE, and hideMaskList lowers it again.
        switch (chatState) {
            case 0:
                hangUpButton.setVisibility(View.GONE);
                createButton.setVisibility(View.GONE);
                break;
            case 1:
                hangUpButton.setVisibility(View.GONE);
                createButton.setVisibility(View.GONE);
                break;
            case 2:
                rejectButton.setVisibility(View.GONE);
                acceptButton.setVisibility(View.GONE);
                break;
            case 3:
                hangUpButton.setVisibility(View.GONE);
                moveMiniWindow(0, -MaskConstants.BADGE_SIZE);
                break;
        }
        // Set before the tips and error checks below. MaskLoadedRunnable reads it to show an error
        // at once while the list is open.
        mIsMaskShown = true;
        maskList.setVisibility(View.VISIBLE);
        // Slides in from 70 dp below to its resting place over 300 ms. setFillAfter keeps the end
        // position.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                0.0f, 0.0f, ScreenUtils.dpToPx(70.0F), 0.0f);
        maskList.setAnimation(translateAnimation);
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        translateAnimation.start();
        arButton.setVisibility(View.GONE);
        muteButton.setVisibility(View.GONE);
        // The intercept view takes taps outside the list, and its click calls hideMaskList.
        interceptTouchView.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.GONE);
        if (mShowNoMaskTips) {
            noMaskTipsView.setVisibility(View.VISIBLE);
        }
        if (mMaskLoadFailed) {
            showMaskLoadError();
        }
    }

    final void showMaskLoadError() {
        // Called from showMaskList and MaskLoadedRunnable. It replaces the tips text with the
        // error and makes the view visible.
        noMaskTipsView.setText(getResources().getString(R.string.video_call_mask_loading_err_txt));
        noMaskTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Slides the mask list out and restores the buttons of the given chat state.
     */
    private void hideMaskList(int chatState) {
        // Mirrors showMaskList. 0 restores create, 1 restores hang-up, 2 restores accept and
        // reject, and 3 restores hang-up and lowers the mini window by BADGE_SIZE.
        switch (chatState) {
            case 0:
                hangUpButton.setVisibility(View.GONE);
                createButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                hangUpButton.setVisibility(View.VISIBLE);
                createButton.setVisibility(View.GONE);
                break;
            case 2:
                rejectButton.setVisibility(View.VISIBLE);
                acceptButton.setVisibility(View.VISIBLE);
                break;
            case 3:
                hangUpButton.setVisibility(View.VISIBLE);
                moveMiniWindow(0, MaskConstants.BADGE_SIZE);
                break;
        }
        // Clears mShowNoMaskTips but not mMaskLoadFailed, so a load error shows again the next
        // time the list opens.
        mShowNoMaskTips = false;
        mIsMaskShown = false;
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                0.0f, 0.0f, 0.0f, ScreenUtils.dpToPx(70.0F));
        // The list stays visible during the 70 dp slide down, and HideMaskListAnimationListener
        // sets it GONE when the slide ends.
        mTranslateAnimation.setAnimationListener(new HideMaskListAnimationListener(this));
        maskList.startAnimation(mTranslateAnimation);
        mTranslateAnimation.setDuration(300);
        mTranslateAnimation.start();

        arButton.setVisibility(View.VISIBLE);
        muteButton.setVisibility(View.VISIBLE);
        interceptTouchView.setVisibility(View.GONE);
        noMaskTipsView.setVisibility(View.GONE);
        muteButton.setVisibility(View.VISIBLE);
    }

    public void restartAfterSnapshot() {
        // With no presenter, mode 0 is used, so create is shown and hang-up hidden.
        hideMaskList(mPresenter != null ? mPresenter.getMode() : 0);
    }

    public boolean updateFocusIndicator() {
        // Only reports whether the mask list is open; it changes no state.
        return mIsMaskShown;
    }

    @Override
    public boolean isSwitchOn() {

        // With the list open, it only closes it. Otherwise it calls the base setFpsRange and hangs
        // up. It always returns true.
        if (updateFocusIndicator()) {
            restartAfterSnapshot();
        } else {
            super.setFpsRange();
            mPresenter.hangUp();
        }
        return true;
    }

    void postRunnable(Runnable r) {
        // The path that the package's runnables use to reach the main thread through ThreadHelper.
        ThreadHelper.getInstance().postToMain(r);
    }
}
