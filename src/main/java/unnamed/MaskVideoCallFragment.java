/*
 * Drives a masked video-call screen: it finds and wires the views, routes every button click to a
 * call presenter or a mask presenter, and shows or hides groups of views by layout mode and call
 * state. The presenter pushes updates back through the CallView methods, and most of those post
 * their work to the main thread. Several flags are shared between the helpers: maskShowing stops
 * the visibility helpers from re-showing controls that the mask panel hid, addFriendState picks
 * the add-friend button look, and callingUiMode tracks which preview is large. Views are null
 * until scheduleReadyFlag runs, and setupPreview needs random from applyParameters and a presenter
 * from setPresenter.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.videocall.widget.CountDownProgressBar;
import com.renvozo.shanliao.app.videocall.widget.MakeupCameraPreviewLayout;
import com.renvozo.shanliao.app.videocall.widget.MaskVideoCallRecycleView;
import com.renvozo.shanliao.widget.BackgroundView;
import com.renvozo.shanliao.widget.RoundImageView;

import java.util.Random;
import java.util.Timer;

/**
 * 面具视频聊天界面
 */
public class MaskVideoCallFragment extends VideoPreviewFragment
        implements View.OnClickListener, CallContract.CallView, ToggleCallback {
    /**
     * Log tag for every Logger2 call in this class.
     */
    public static final String TAG = MaskVideoCallFragment.class.getSimpleName();

    public static MaskVideoCallFragment newInstance() {
        return new MaskVideoCallFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mask_video_call;
    }

    @Override
    protected void scheduleReadyFlag() {
        View view = getView();
        if (view != null) {
            avatarView = (RoundImageView) view.findViewById(R.id.view_video_call_avatar_riv);
            nameText = (TextView) view.findViewById(R.id.view_video_call_name_etv);
            cityText = (TextView) view.findViewById(R.id.view_video_call_city_tv);
            reportIcon = (ImageView) view.findViewById(R.id.view_video_call_report_iv);
            topBarShadowIcon = (ImageView) view.findViewById(R.id.video_call_top_bar_shadow_iv);
            closeIcon = (ImageView) view.findViewById(R.id.view_video_call_close_iv);
            switchCameraIcon = (ImageView) view.findViewById(R.id.view_video_call_switch_camera_iv);
            muteIcon = (ImageView) view.findViewById(R.id.view_video_call_mute_iv);
            previewLayout = (MakeupCameraPreviewLayout) view.findViewById(R.id.previewFrameLayout);
            localViewLayout = (RelativeLayout) view.findViewById(R.id.view_video_call_local_view_rl);
            settingsIcon = (ImageView) view.findViewById(R.id.view_video_call_settings_iv);
            arIcon = (ImageView) view.findViewById(R.id.view_video_call_ar_iv);
            tipsText = (TextView) view.findViewById(R.id.view_video_call_tips_tv);
            addFriendButton = (Button) view.findViewById(R.id.view_video_call_add_friend_btn);
            changeAnotherButton = (Button) view.findViewById(R.id.view_video_call_change_another_one_btn);
            hangUpIcon = (ImageView) view.findViewById(R.id.view_video_call_hang_up_iv);
            topLayer = (RelativeLayout) view.findViewById(R.id.view_video_call_top_layer);
            unlockTipsText = (TextView) view.findViewById(R.id.view_video_call_unlock_ts_tv);
            matchButton = (Button) view.findViewById(R.id.video_call_match_btn);
            editPanel = (RelativeLayout) view.findViewById(R.id.view_video_call_edit_panel_ll);
            maskListView = (MaskVideoCallRecycleView) view.findViewById(R.id.video_call_mask_list_rl);
            noMaskTipsView = (TextView) view.findViewById(R.id.video_call_no_mask_tips_tv);
            countDownProgressBar = (CountDownProgressBar) view.findViewById(R.id.video_call_count_down_progress_bar);
            interceptTouchView = view.findViewById(R.id.video_call_intercept_touch_v);
            centerView = view.findViewById(R.id.view_video_call_center);

            int layoutId = R.layout.video_call_loading_small;
            // Inflated with no parent so it is not attached yet; setMaskLoading adds it to
            // localViewLayout and removes it again as needed.
            View inflate = getLayoutInflater(null).inflate(layoutId, null);
            loadingBackground = (BackgroundView) inflate;
            loadingIcon = (ImageView) loadingBackground.findViewById(R.id.video_call_loading_iv);

            if (!DeviceFeature.hasMultipleCameras()) {
                switchCameraIcon.setVisibility(View.GONE);
            }

            // A gender code that is empty or "n" counts as not set; onClick applies the same test
            // to choose between the profile popup and matching.
            final String code = UserEntity.Gender.fromValue(AccountManager2.getInstance().getGender()).getCode();
            if (TextUtils.isEmpty(code) || code.equals("n")) {
                matchButton.postDelayed(new DelayedSwitchRunnable(this), 300L);
            }
        }
    }

    @Override
    protected void initOrientationListener() {
        ((MakeupCameraPreviewLayout) previewLayout).applyDefaultPreview();
    }

    @Override
    protected void applyParameters() {
        super.applyParameters();
        random = new Random();
        maskListView.setType(0);
        addFriendState = 1;
    }

    @Override
    protected void setupPreview() {
        super.setupPreview();
        loadingBackground.setImageResource(R.drawable.video_loading);
        loadingBackground.setScrollingSpeed(DisplayUtils.dpToPx(1.0F));
        // nextInt(count - 1) + 1 yields ids 1..count-1 and never 0; with count 5, nextInt(4) gives
        // 0..3 and adding 1 gives 1..4. count must be at least 2 or nextInt throws
        // IllegalArgumentException.
        loadingBackground.setBackgroundColor(
                AvatarColor.fromId(random.nextInt(AvatarColor.count() - 1) + 1).getColor());

        // Rounded pill with a 25dp radius and a translucent black fill, used behind the tips text.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(CursorUtils.getColor(context, R.color.ten_per_trans_black));
        gradientDrawable.setCornerRadius(DisplayUtils.dpToPx(25.0F));
        CursorUtils.setBackground(tipsText, gradientDrawable);

        // Each button gets its own drawable instance so that pressed state is not shared between
        // the two views.
        Drawable drawable = DrawableUtils.createPressedDrawable(
                CursorUtils.getColor(context, R.color.forty_per_trans_black));
        CursorUtils.setBackground(addFriendButton, drawable);
        Drawable drawable2 = DrawableUtils.createPressedDrawable(
                CursorUtils.getColor(context, R.color.forty_per_trans_black));
        CursorUtils.setBackground(changeAnotherButton, drawable2);

        countDownProgressBar.setColor(CursorUtils.getColor(context, R.color.primary_red_normal));
        ((MakeupCameraPreviewLayout) previewLayout).setPreviewMode(PreviewModes.PreviewMode.CUSTOM_VIEW);
        if (!DeviceFeature.hasMultipleCameras()) {
            switchCameraIcon.setVisibility(View.GONE);
        }

        // Reads the peer name and user id from presenter, so setPresenter must have been called
        // first or this throws NullPointerException.
        maskPresenter = new MakeupMaskPresenter(
                maskListView,
                new UserMaskManager(context, presenter.getPeerName(),
                        presenter.getUserId()),
                new ApplyMakeupDataListener(this)
        );
        maskListView.setPresenter(maskPresenter);
    }

    @Override
    protected void selectCameraId() {
        super.selectCameraId();
        reportIcon.setOnClickListener(this);
        closeIcon.setOnClickListener(this);

        switchCameraIcon.setOnClickListener(this);
        muteIcon.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        arIcon.setOnClickListener(this);
        addFriendButton.setOnClickListener(this);
        changeAnotherButton.setOnClickListener(this);
        hangUpIcon.setOnClickListener(this);
        matchButton.setOnClickListener(this);
        interceptTouchView.setOnClickListener(this);
        noMaskTipsView.setOnClickListener(this);
        videoView.setPullStreamRenderFinish(new VideoChatViewCallback(this));
        loadingBackground.setScrollingTimeListener(new BackgroundTimeListener(this));
        countDownProgressBar.setProgressListener(new CountDownListener(this));
        localViewLayout.setOnClickListener(new SwapModeClickListener(this));
        maskListView.setOnNoMaskListListener(new MaskLoadCallback(this));
        maskListView.setOnMaskListLoadingListener(new MaskLoadingListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter.getCallState() == 2) {
            Analytics.ignoreEvent("mask_chat_match_pg");
        } else if (presenter.getCallState() == 3) {
            Analytics.ignoreEvent("mask_chat_pg");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter.getCallState() == 2) {
            Analytics.ignoreTabEvent("mask_chat_match_pg");
        } else if (presenter.getCallState() == 3) {
            Analytics.ignoreTabEvent("mask_chat_pg");
        }
    }

    @Override
    protected void setupViews() {
        if (presenter != null) {
            presenter.hideLoading();
        }
        if (maskPresenter != null) {
            maskPresenter.hideLoading();
        }
    }

    @Override
    protected void onPreviewResumed() {
        runOnMainThreadRemove(new PresenterTickRunnable(this));
    }

    @Override
    public void onClick(View v) {
        // The whole click is dropped when ClickUtils.isWithinInterval(400L) returns true.
        if (!ClickUtils.isWithinInterval(400L)) {
            switch (v.getId()) {
                // The intercept view is visible only while the mask panel is open (enterMaskMode
                // shows it and exitMaskMode hides it), so a tap on it closes the panel.
                case R.id.video_call_intercept_touch_v:
                    exitMaskMode(presenter.getCallState());
                    break;
                case R.id.video_call_match_btn:
                    final String code = UserEntity.Gender.fromValue(AccountManager2.getInstance().getGender()).getCode();
                    if (TextUtils.isEmpty(code) || code.equals("n")) {
                        showPopup(v);
                    } else {
                        presenter.matchUser();
                    }
                    break;
                case R.id.view_video_call_ar_iv:
                    enterMaskMode(presenter.getCallState());
                    break;
                // The hang-up runnable is posted on the button to run 1000 ms later, not right
                // away.
                case R.id.view_video_call_change_another_one_btn:
                    hideGuide();
                    changeAnotherButton.postDelayed(new HangUpRunnable(this), 1000L);
                    break;
                case R.id.view_video_call_close_iv:
                    presenter.close();
                    break;
                case R.id.view_video_call_report_iv:
                    presenter.reportPeer(context);
                    break;
                case R.id.view_video_call_add_friend_btn:
                    hideGuide();
                    presenter.inviteOrAccept();
                    break;
                case R.id.view_video_call_hang_up_iv:
                    presenter.hangUp();
                    break;
                case R.id.view_video_call_mute_iv:
                    presenter.switchMute();
                    break;
                case R.id.view_video_call_settings_iv:
                    showSettingsDialog();
                    break;
                case R.id.view_video_call_switch_camera_iv:
                    presenter.switchCamera();
                    break;
                case R.id.video_call_no_mask_tips_tv:
                    // checkNetworkAvailable returns whether the network is available and shows a
                    // toast when it is not. Masks are cleared only when it returns true.
                    if (checkNetworkAvailable()) {
                        noMaskTipsView.setText(getResources().getString(R.string.video_call_mask_loading_tips));
                        maskPresenter.clearMask();
                    }
                    break;
            }
        }
    }

    /**
     * contentId is a string resource id and goes to setText(int).
     */
    private void setAddFriendButton(boolean isEnabled, int contentId) {
        addFriendButton.setEnabled(isEnabled);
        addFriendButton.setText(contentId);
    }

    /**
     * Flips callingUiMode between 0 and 1 and tells videoView which preview is large: 0 to 1
     * passes true, and any other value goes to 0 and passes false. Until offsetMiniWindowRect has
     * set windowRectInit, it only logs a warning and changes nothing.
     */
    final void switchWindow() {
        Logger2.infoWithFile(TAG, "swap", true);
        if (!windowRectInit) {
            Logger2.warnWithFile(TAG, "swap occur but mIsWindowRectInit false.", true);
        } else if (callingUiMode == 0) {
            callingUiMode = 1;
            Logger2.infoWithFile(TAG, "switchWindow mCallingUIMode: PREVIEW_VIEW_SMALL", true);
            videoView.setLargeScreenAgroaPreview(true);
        } else {
            callingUiMode = 0;
            Logger2.infoWithFile(TAG, "switchWindow mCallingUIMode: PREVIEW_VIEW_LARGE", true);
            videoView.setLargeScreenAgroaPreview(false);
        }
    }

    @Override
    public void switchVideoMode(int mode) {
        Logger2.infoWithFile(TAG,
                "switchVideoMode mCallingUIMode: " + callingUiMode + " callingUIMode: " + mode, true);
        if (callingUiMode != mode) {
            switchWindow();
        }
    }

    @Override
    public void startCountDownProgress(long duration) {
        runOnMainThreadRemove(new ProgressTimerStarter(this, duration));
    }

    @Override
    public void stopCountDownProgress() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        countDownProgressBar.setProgress(0L);
        countDownProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void showNetworkPoor() {
        runOnMainThreadRemove(new ShowNetworkPoorRunnable(this));
    }

    @Override
    public void hideNetworkStatus() {
        runOnMainThreadRemove(new HideNetworkStatusRunnable(this));
    }

    @Override
    public void setPresenter(CallContract.CallPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setNickname(String nickname) {
        runOnMainThreadRemove(new SetTitleRunnable(this, nickname));
    }

    @Override
    public void loadAvatar(String avatarUrl) {
        runOnMainThreadRemove(new LoadAvatarRunnable(this, avatarUrl));
    }

    @Override
    public void setCity(String city) {
        runOnMainThreadRemove(new SetCityRunnable(this, city));
    }

    @Override
    public void switchCamera(boolean front) {
        switchCamera();
    }

    @Override
    public void setMuted(boolean on) {
        // The icon's selected state shows the mute state.
        muteIcon.setSelected(on);
    }

    @Override
    public void onToggle(boolean hasFocus) {
        if (hasFocus) {
            miniWindowPending = true;
        }
    }

    @Override
    public void displayMiniWindow(int layoutMode, boolean isCalling) {
        if (miniWindowPending) {
            runOnMainThreadRemove(new DisplayMiniWindowRunnable(this, layoutMode));
        } else if (localViewLayout != null) {
            Logger2.infoWithFile(TAG, "displayMiniWindow postDelayed", true);
            localViewLayout.postDelayed(new ApplyStateRunnable(this, layoutMode, isCalling), 20L);
        }
    }

    @Override
    public void dismissMiniWindow() {
        runOnMainThreadRemove(new DismissMiniWindowRunnable(this));
    }

    /**
     * Builds the mini-window rect from localViewLayout's current window position plus the offset
     * and its layout size, then shifts the margins to match: leftMargin grows by offsetX and
     * bottomMargin shrinks by offsetY. For example, offsetY = -BADGE_SIZE moves the point up and
     * adds BADGE_SIZE to bottomMargin, lifting the view; +BADGE_SIZE undoes it. It also sets
     * windowRectInit, which switchWindow requires.
     */
    void offsetMiniWindowRect(int offsetX, int offsetY) {
        if (localViewLayout != null && videoView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    localViewLayout.getLayoutParams();
            FrameSize frameSize = new FrameSize(layoutParams.width, layoutParams.height);
            int[] parentCoordinates = new int[2];
            localViewLayout.getLocationInWindow(parentCoordinates);
            Point point = new Point(parentCoordinates[0] + offsetX, parentCoordinates[1] + offsetY);
            videoView.setMiniWindowRect(point, frameSize);
            Logger2.infoWithFile(TAG, "offsetMiniWindowRect, point.x: " + point.x + " point.y: "
                    + point.y + " width: " + layoutParams.width + " height: " + layoutParams.height, true);
            layoutParams.leftMargin += offsetX;
            layoutParams.bottomMargin -= offsetY;
            localViewLayout.setLayoutParams(layoutParams);
            windowRectInit = true;
        }
    }

    /**
     * Shows the mask-load error text; enterMaskMode calls this when maskLoadFailed is set.
     */
    public void restartAfterSnapshot() {
        noMaskTipsView.setText(getResources().getString(R.string.video_call_mask_loading_err_txt));
        noMaskTipsView.setVisibility(View.VISIBLE);
    }

    /**
     * Only hides the no-mask tips view; exitMaskMode calls it.
     */
    public void updateFocusIndicator() {
        noMaskTipsView.setVisibility(View.GONE);
    }

    @Override
    public void updateAddFriendButton(boolean enabled) {
        if (enabled) {
            addFriendState = 1;
        }

        if (addFriendState == 1) {
            addFriendState = 1;
            setAddFriendButton(true, R.string.video_call_add_friend);
            CursorUtils.setBackground(addFriendButton, DrawableUtils.createPressedDrawable(
                    CursorUtils.getColor(context, R.color.forty_per_trans_black)));
            addFriendButton.setTextColor(CursorUtils.getColor(context, R.color.white));
        } else {
            showAddFriendAccept();
        }
    }

    @Override
    public void showAddFriendLoading() {
        setAddFriendButton(false, R.string.video_call_invite_friend_loading);
        addFriendButton.setTextColor(CursorUtils.getColor(context, R.color.primary_red_normal));
        CursorUtils.setBackground(addFriendButton,
                DrawableUtils.createPressedDrawable(
                        CursorUtils.getColor(context, R.color.forty_per_trans_black)));
    }

    @Override
    public void showAddFriendAccept() {
        // State 2 means the accept look. updateAddFriendButton(false) keeps it rather than going back to
        // the default button.
        addFriendState = 2;

        CursorUtils.setBackground(addFriendButton,
                DrawableUtils.createPressedDrawable(
                        CursorUtils.getColor(context, R.color.video_call_invite_friend_accept_normal_color)));
        addFriendButton.setTextColor(CursorUtils.getColor(context, R.color.white));
        setAddFriendButton(true, R.string.video_call_invite_friend_accept);
    }

    @Override
    public void showAddFriendRequesting() {
        setAddFriendButton(false, R.string.video_call_invite_friend_invitation_requesting);
        addFriendButton.setTextColor(CursorUtils.getColor(context, R.color.primary_red_normal));
        CursorUtils.setBackground(addFriendButton,
                DrawableUtils.createPressedDrawable(
                        CursorUtils.getColor(context, R.color.forty_per_trans_black)));
    }

    @Override
    public void showAddFriendWaiting() {
        setAddFriendButton(false, R.string.profile_waiting_for_agreement);
        addFriendButton.setTextColor(CursorUtils.getColor(context, R.color.primary_red_normal));
        CursorUtils.setBackground(addFriendButton,
                DrawableUtils.createPressedDrawable(
                        CursorUtils.getColor(context, R.color.forty_per_trans_black)));
    }

    @Override
    public void showFriendLimited() {
        ToastUtils2.showToast(context, R.string.profiel_friend_limited);
        updateAddFriendButton(false);
    }

    @Override
    public void showInviteAccepted() {
        ToastUtils2.showToast(context, R.string.video_call_invite_friend_accept_invitation);
        addFriendButton.setVisibility(View.GONE);
    }

    @Override
    public void showInviteFailed() {
        ToastUtils2.showToast(context, R.string.video_call_invite_friend_fail);
        updateAddFriendButton(false);
    }

    @Override
    public void showErrorToast(String message) {
        ToastUtils2.showGrayToast(context, message);
        updateAddFriendButton(false);
    }

    @Override
    public void setAddFriendHidden(boolean enabled) {
        addFriendButton.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean checkNetworkAvailable() {
        boolean available;
        if (NetworkUtils.isNetworkAvailable(context)) {
            available = true;
        } else {
            ToastUtils2.showToast(context, R.string.common_network_disable);
            available = false;
        }
        return available;
    }

    @Override
    public void showInnerError() {
        ToastUtils2.showToast(context, R.string.video_call_inner_error);
    }

    @Override
    public void showNetworkPoorToast() {
        ToastUtils2.showToast(context, R.string.video_call_mask_current_network_status_poor);
    }

    @Override
    public void showInviteFailedMessage(String message) {
        ToastUtils2.showGrayToast(context, message);
    }

    @Override
    public void showPeerNetworkPoor() {
        runOnMainThreadRemove(new ShowPeerNetworkPoorRunnable(this));
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        StatsReporter2.getInstance().release();
        super.onDestroy();
    }

    public boolean resetAfterCapture() {
        // Closes the innermost open layer first: the mask panel, then the settings dialog, and
        // only when neither is open does it call setFpsRange and close the call. Every branch
        // returns true.
        if (isMaskShowing()) {
            hideMaskPanel();
        } else if (isSettingsShowing()) {
            dismissSettingsDialog();
        } else {
            super.setFpsRange();
            presenter.close();
        }
        return true;
    }

    @Override
    public void finishActivity() {
        loadingBackground.stopAnimation();
        stopCountDownProgress();
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void setLayoutMode(int layoutId) {
        switch (layoutId) {
            case 0:
                hideGuide();
                setMaskLoading(false);
                setControlsVisibility(View.GONE);
                setCallViewsVisibility(View.GONE);
                setLocalViewVisibility(View.GONE);
                setTopLayerVisibility(View.VISIBLE);
                setEditPanelCentered(true);
                centerView.setVisibility(View.VISIBLE);

                // Start and end times of the open period; when hasTimeRange accepts them they fill
                // the unlock-time message.
                String timeFormat = VideoChatOpenTimeUtils.getStartTime();
                String timeContent = VideoChatOpenTimeUtils.getEndTime();
                if (VideoChatOpenTimeUtils.hasTimeRange(timeFormat, timeContent)) {
                    unlockTipsText.setText(String.format(getString(R.string.video_call_unlock_time_tips),
                            timeFormat, timeContent));
                } else {
                    unlockTipsText.setText(getString(R.string.mask_chat_config_not_open));
                    // The open time is requested only the first time the not-open text is shown
                    // during this fragment's life.
                    if (!unlockTipShown) {
                        VideoChatOpenTimeUtils.requestOpenTime();
                    }
                    unlockTipShown = true;
                }
                break;
            case 2:
                hideGuide();
                setMaskLoading(true);
                setControlsVisibility(View.GONE);
                setTopLayerVisibility(View.GONE);
                setCallViewsVisibility(View.GONE);
                setEditPanelCentered(false);
                setLocalViewVisibility(View.VISIBLE);
                centerView.setVisibility(View.GONE);
                break;
            case 3:
                setMaskLoading(false);
                setTopLayerVisibility(View.GONE);
                setControlsVisibility(View.GONE);
                setLocalViewVisibility(View.GONE);
                setEditPanelCentered(false);
                // Runs after setLocalViewVisibility(GONE), so localViewLayout ends up visible;
                // with no mask panel open, this call also starts presenter.matchUser().
                setCallViewsVisibility(View.VISIBLE);
                centerView.setVisibility(View.GONE);
                break;
            case 1:
                hideGuide();
                setTopLayerVisibility(View.GONE);
                setCallViewsVisibility(View.GONE);
                setLocalViewVisibility(View.GONE);
                setEditPanelCentered(true);
                setMaskLoading(false);
                setControlsVisibility(View.VISIBLE);
                centerView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public Context getViewContext() {
        return context;
    }

    /**
     * When showing, it scans the children for loadingBackground and adds it only if it is missing,
     * because a view that already has a parent cannot be added again. Once added, it fills the
     * layout, its image width is set to the layout width, and both animations start.
     */
    private void setMaskLoading(boolean showing) {
        if (showing) {
            int childCount = localViewLayout.getChildCount();
            int i = 0;
            while (true) {
                if (i >= childCount) {
                    localViewLayout.addView(loadingBackground, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) localViewLayout.getLayoutParams();
                    loadingBackground.setImageWidth(layoutParams.width);
                    loadingBackground.startAnimation();
                    // The loading icon's background must be an AnimationDrawable or this cast
                    // throws; starting it is posted to the icon instead of done inline.
                    AnimationDrawable animation = (AnimationDrawable) loadingIcon.getBackground();
                    loadingIcon.post(new StartAnimationRunnable2(this, animation));
                    break;
                }
                if (loadingBackground.equals(localViewLayout.getChildAt(i))) {
                    break;
                }
                i++;
            }
        } else {
            loadingBackground.stopAnimation();
            localViewLayout.removeView(loadingBackground);
        }
    }

    /**
     * Also sets settingsIcon, which setControlsVisibility changes as well.
     */
    private void setTopLayerVisibility(int visibility) {
        topLayer.setVisibility(visibility);
        unlockTipsText.setVisibility(visibility);
        settingsIcon.setVisibility(visibility);
    }

    private void setControlsVisibility(int visibility) {
        // Skipped while the mask panel is open, so this does not undo what enterMaskMode hid;
        // exitMaskMode restores those views itself.
        if (!maskShowing) {
            matchButton.setVisibility(visibility);
            settingsIcon.setVisibility(visibility);
        }
    }

    private void setLocalViewVisibility(int visibility) {
        if (!maskShowing) {
            hangUpIcon.setVisibility(visibility);
        }
        // GONE is turned into INVISIBLE so the layout keeps its size and place, which
        // offsetMiniWindowRect reads through getLocationInWindow.
        localViewLayout.setVisibility(visibility == View.GONE ? View.INVISIBLE : visibility);
    }

    /**
     * Showing these views with no mask panel open also calls presenter.matchUser(); any other
     * case, including showing while the panel is open, hides the add-friend button.
     */
    private void setCallViewsVisibility(int visibility) {
        avatarView.setVisibility(visibility);
        nameText.setVisibility(visibility);
        reportIcon.setVisibility(visibility);
        cityText.setVisibility(visibility);
        topBarShadowIcon.setVisibility(visibility);
        localViewLayout.setVisibility(visibility == View.GONE ? View.INVISIBLE : visibility);
        if (!maskShowing) {
            changeAnotherButton.setVisibility(visibility);
            muteIcon.setVisibility(visibility);
        }
        if (visibility == View.VISIBLE && !maskShowing) {
            presenter.matchUser();
        } else {
            addFriendButton.setVisibility(View.GONE);
        }
    }

    /**
     * Centered adds CENTER_HORIZONTAL with no left margin; otherwise passing 0 removes that rule
     * and a 10dp left margin is used.
     */
    private void setEditPanelCentered(boolean centered) {
        int margin = DisplayUtils.dpToPx(10.0F);
        int rule;
        if (centered) {
            rule = RelativeLayout.TRUE;
            margin = 0;
        } else {
            rule = 0;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editPanel.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, rule);
        layoutParams.leftMargin = margin;
        editPanel.setLayoutParams(layoutParams);
    }

    /**
     * The user id goes into the dialog arguments under "userId"; settingsShowing is set so
     * resetAfterCapture dismisses the dialog before closing the call.
     */
    private void showSettingsDialog() {
        long userId = presenter.getUserId();
        settingsDialog = new VideoCallSettingDialog();
        Bundle args = new Bundle();
        args.putLong("userId", userId);
        settingsDialog.setArguments(args);
        settingsShowing = true;
        settingsDialog.showSettingDialog(getChildFragmentManager(),
                new DismissDialogCallback(this),
                new SwitchClickListener(this, userId));
    }

    private void enterMaskMode(int state) {
        // Hides the controls that would overlap the mask list for each call state; states 2 and 3
        // also lift the mini window by BADGE_SIZE, which exitMaskMode reverses. An unknown state
        // skips the switch but still opens the panel.
        switch (state) {
            case 0:
            case 1:
                matchButton.setVisibility(View.GONE);
                settingsIcon.setVisibility(View.GONE);
                break;
            case 2:
                hangUpIcon.setVisibility(View.GONE);
                offsetMiniWindowRect(0, -MaskConstants.BADGE_SIZE);
                break;
            case 3:
                muteIcon.setVisibility(View.GONE);
                addFriendButton.setVisibility(View.GONE);
                changeAnotherButton.setVisibility(View.GONE);
                offsetMiniWindowRect(0, -MaskConstants.BADGE_SIZE);
                break;
        }

        maskShowing = true;
        maskListView.setVisibility(View.VISIBLE);
        // Slides the list up from 70dp below its place over 300 ms and holds the end position.
        TranslateAnimation animation = new TranslateAnimation(0.0F, 0.0F, DisplayUtils.dpToPx(70),
                0.0F);
        maskListView.setAnimation(animation);
        animation.setDuration(300L);
        animation.setFillAfter(true);
        animation.start();

        arIcon.setVisibility(View.GONE);
        interceptTouchView.setVisibility(View.VISIBLE);
        // The tips view and the load-error text are shown again only when their flags were set
        // beforehand.
        if (noMaskTipsShown) {
            noMaskTipsView.setVisibility(View.VISIBLE);
        }

        if (maskLoadFailed) {
            restartAfterSnapshot();
        }
    }

    private void exitMaskMode(int state) {
        // Mirrors enterMaskMode. In states 0 and 1 the match button comes back only during the
        // active period by server time; states 2 and 3 lower the mini window by BADGE_SIZE. Enter
        // and exit calls must stay paired, or the window drifts by BADGE_SIZE each time.
        switch (state) {
            case 0:
            case 1:
                if (VideoChatOpenTimeUtils.isInActivityPeriod(VideoChatOpenTimeUtils.getServerTime())) {
                    matchButton.setVisibility(View.VISIBLE);
                } else {
                    matchButton.setVisibility(View.GONE);
                }
                settingsIcon.setVisibility(View.VISIBLE);
                break;
            case 3:
                muteIcon.setVisibility(View.VISIBLE);
                presenter.matchUser();
                changeAnotherButton.setVisibility(View.VISIBLE);
                offsetMiniWindowRect(0, MaskConstants.BADGE_SIZE);
                break;
            case 2:
                hangUpIcon.setVisibility(View.VISIBLE);
                offsetMiniWindowRect(0, MaskConstants.BADGE_SIZE);
                break;
        }

        // Cleared before the animation so the visibility helpers can change the control views
        // again right away.
        maskShowing = false;
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F,
                0.0F, DisplayUtils.dpToPx(70));
        translateAnimation.setAnimationListener(new HideOnAnimationEndListener(this));
        maskListView.startAnimation(translateAnimation);
        translateAnimation.setDuration(300L);
        translateAnimation.start();

        arIcon.setVisibility(View.VISIBLE);
        interceptTouchView.setVisibility(View.GONE);
        updateFocusIndicator();
    }

    public void hideMaskPanel() {
        // Uses the presenter's current call state to choose which controls to restore.
        exitMaskMode(presenter.getCallState());
    }

    public boolean isMaskShowing() {
        return maskShowing;
    }

    public boolean isSettingsShowing() {
        return settingsShowing;
    }

    public void dismissSettingsDialog() {
        // Clears settingsShowing only when a dialog reference exists.
        if (settingsDialog != null) {
            settingsDialog.dismiss();
            settingsDialog = null;
            settingsShowing = false;
        }
    }

    /**
     * Despite its name, this only posts the runnable to the main thread through ThreadHelper.
     */
    void runOnMainThreadRemove(Runnable runnable) {
        ThreadHelper.getInstance().postToMain(runnable);
    }

    private void hideGuide() {
        // guideLayout stays null until initGuideViews runs, so this does nothing before the first
        // guide is shown.
        if (guideLayout != null) {
            if (guideLayout.getVisibility() == View.VISIBLE) {
                guideLayout.setVisibility(View.GONE);
            }
        }
    }

    final void showGuide() {
        // Shown once, gated by a stored AppSettings flag that is set after display; the image sits
        // at the bottom right with a 57dp right margin and a 53dp bottom margin.
        if (!AppSettings.isMaskAddFriendGuideShown()) {
            initGuideViews();
            setGuideImage(R.drawable.guide_mask_video_add_friend);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(0, 0, DisplayUtils.dpToPx(57), DisplayUtils.dpToPx(53));
            setGuideLayoutParams(layoutParams);
            showGuideLayout();
            AppSettings.setMaskAddFriendGuideShown(true);
        }
    }

    protected void showGuideLayout() {
        if (guideLayout != null) {
            guideLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void setGuideImage(int guideId) {
        if (guideIcon != null) {
            guideIcon.setImageResource(guideId);
        }
    }

    protected void setGuideLayoutParams(RelativeLayout.LayoutParams params) {
        // The params are applied to guideIcon, not to guideLayout.
        if (guideIcon != null) {
            guideIcon.setLayoutParams(params);
        }
    }

    protected void initGuideViews() {
        // If the root view is null the guide fields stay null, and the guide helpers then do
        // nothing.
        View view = getView();
        if (view != null) {
            guideLayout = (RelativeLayout) view.findViewById(R.id.guide_rl);
            guideIcon = (ImageView) view.findViewById(R.id.guide_iv);
            guideLayout.setOnTouchListener(new HideOnTouchListener(this));
        }
    }

    @Override
    public void requestPermissions(String[] permissions) {
        String message = getString(R.string.permission_dialog_message_not_granted,
                PermissionUtils.joinPermissionNames(PermissionUtils.getPermissionNames(context,
                        permissions)));
        CommonDialog confirmDialog = createPermissionDialog(
                getString(R.string.permission_dialog_title_not_granted), message,
                getString(R.string.ok_know),
                getString(R.string.permission_dialog_btn_goto_setting));
        confirmDialog.setPositiveClickListener(new ConfirmDialogClickListener(this, confirmDialog));
        confirmDialog.setNegativeClickListener(new DismissAndCloseClickListener(this,
                confirmDialog));
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    private CommonDialog createPermissionDialog(String title, String message, String negativeText,
                                                 String positiveText) {
        CommonDialog confirmDialog = new CommonDialog(context, R.style.common_dialog);
        confirmDialog.setTitleText(title);
        confirmDialog.setMessage(message);
        confirmDialog.setOkText(negativeText);
        confirmDialog.setCancelText((CharSequence) positiveText);
        return confirmDialog;
    }

    protected void showDialog(Context context, int message) {
        // Cancelable loading dialog with no dismiss listener.
        showDialogWithResource(context, message, null, true);
    }

    protected void showDialogWithResource(Context context, int messageId,
                                          DialogInterface.OnDismissListener listener,
                                          boolean cancelable) {
        showDialogWithMessage(context, context.getResources().getString(messageId),
                listener, cancelable);
    }

    protected void showDialogWithMessage(Context context, String message,
                                         DialogInterface.OnDismissListener listener,
                                         boolean cancelable) {
        // Opens a new dialog only when none is showing and the fragment is visible; a
        // BadTokenException from show(), which occurs when the window token is no longer valid, is
        // logged instead of crashing.
        if ((dialog == null || !dialog.isShowing()) && isVisible()) {
            dialog = DialogHelper.newLoadingDialog(context, message, cancelable, listener);
            try {
                dialog.show();
            } catch (WindowManager.BadTokenException e) {
                Logger2.error(TAG, e.toString());
            }
        }
    }

    public void dismissDialog() {
        // The reference is cleared even if dismissDialogSafely decided not to dismiss.
        if (dialog != null) {
            dismissDialogSafely(dialog);
            dialog = null;
        }
    }

    private void dismissDialogSafely(@NonNull Dialog dialog) {
        // Dismisses only while the owning Activity is not finishing or destroyed; isDestroyed
        // needs API 17, so older versions check only isFinishing. A base context that is not an
        // Activity is dismissed directly.
        if (dialog.isShowing()) {
            try {
                Context baseContext = ((ContextWrapper) dialog.getContext())
                        .getBaseContext();
                if (baseContext instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= 17) {
                        if (!((Activity) baseContext).isFinishing() &&
                                !((Activity) baseContext).isDestroyed()) {
                            dialog.dismiss();
                        }
                    } else if (!((Activity) baseContext).isFinishing()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    void showPopup(View anchor) {
        // The popup is anchored to the given view and reports through ProfileFieldSaveListener.
        PopupDisplayHelper.showPopup(context, anchor, new
                ProfileFieldSaveListener(this));
    }

    private RelativeLayout localViewLayout;
    RoundImageView avatarView;
    TextView nameText;
    TextView cityText;
    private MakeupCameraPreviewLayout previewLayout;
    private ImageView reportIcon;
    private ImageView topBarShadowIcon;
    private ImageView closeIcon;
    private RelativeLayout topLayer;
    private ImageView muteIcon;
    private Button changeAnotherButton;
    private ImageView switchCameraIcon;
    /**
     * 0 or 1, flipped only by switchWindow.
     */
    private int callingUiMode = 0;
    private int cachedUiMode = -1;
    /**
     * Set by offsetMiniWindowRect; switchWindow does nothing until it is true.
     */
    boolean windowRectInit;
    TextView tipsText;
    private ImageView settingsIcon;
    private ImageView arIcon;
    Button addFriendButton;
    private ImageView hangUpIcon;
    /**
     * Cancelled and cleared by stopCountDownProgress.
     */
    Timer timer;
    Random random;
    private TextView unlockTipsText;
    Button matchButton;
    private RelativeLayout editPanel;
    MaskVideoCallRecycleView maskListView;
    TextView noMaskTipsView;
    BackgroundView loadingBackground;
    private ImageView loadingIcon;
    private View interceptTouchView;
    private View centerView;
    CountDownProgressBar countDownProgressBar;
    /**
     * 1 selects the default add-friend button look and 2 the accept look;
     * updateAddFriendButton(false) redraws from it.
     */
    private int addFriendState;
    private boolean initialized = true;
    VideoCallSettingDialog settingsDialog;
    /**
     * Set by onToggle(true); it chooses which runnable displayMiniWindow posts.
     */
    private boolean miniWindowPending;
    CallContract.CallPresenter presenter;
    MaskVideoContract.MaskPresenter maskPresenter;
    /**
     * Limits requestOpenTime to the first not-open display in setLayoutMode.
     */
    private boolean unlockTipShown;
    /**
     * True while the mask panel is open; the visibility helpers then leave the controls that
     * enterMaskMode hid alone.
     */
    boolean maskShowing;
    /**
     * Set in showSettingsDialog and cleared in dismissSettingsDialog.
     */
    boolean settingsShowing;
    /**
     * When true, enterMaskMode shows the mask-load error text.
     */
    boolean maskLoadFailed;
    private Dialog dialog;
    RelativeLayout guideLayout;
    private ImageView guideIcon;
    /**
     * When true, enterMaskMode shows the no-mask tips view again.
     */
    boolean noMaskTipsShown;
}
