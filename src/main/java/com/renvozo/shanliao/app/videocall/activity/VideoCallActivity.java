/*
 * Hosts a one-to-one video call. It validates the launching intent, reads the peer and call type
 * from it, and prepares ringtone, vibration, the mask database and the face and native engines. It
 * then puts a VideoCallFragment in the container and asks for camera and audio permission. Finally
 * it builds a VideoCallPresenter over the fragment; call type 2 also takes webcam session details
 * and a JSON user record from the intent. Intents relaunched from history send the user to
 * MainActivity instead, and the static accessors give helper listeners the presenter, the context
 * and dialog dismissal.
 */
package com.renvozo.shanliao.app.videocall.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.core.facedetect.FaceDetector;
import com.renvozo.makeup.core.JNIConfig;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.home.activity.MainActivity;

import java.util.List;

import unnamed.AccountManager2;
import unnamed.UserManager;
import unnamed.CameraPermissionCallback4;
import unnamed.ChatContract2;
import unnamed.FriendManager;
import unnamed.EndCallClickListener;
import unnamed.EndCallReportClickListener;
import unnamed.LogTag;
import unnamed.MaskDbManager;
import unnamed.PermissionUtils;
import unnamed.RingtonePlayer2;
import unnamed.VibratorHelper;
import unnamed.VideoCallFragment;
import unnamed.VideoCallPresenter;
import unnamed.WebcamEntityConverter;

public class VideoCallActivity extends BaseAppCompatActivity {

    /**
     * The peer of the call. It comes from the intent parcel, but for call type 2 it is replaced by
     * the cached friend record or the JSON record.
     */
    private UserEntity userEntity;
    /**
     * Read from the intent with a default of 0; the value 2 selects the webcam presenter
     * constructor. onNewIntent does not update it.
     */
    private int callType;
    private VideoCallFragment callFragment;
    private ChatContract2.ChatPresenter callPresenter;

    /**
     * closePageOf and endPageOf both only dismiss the dialog.
     */
    public static void closePageOf(VideoCallActivity activity) {
        activity.dismissDialog();
    }

    public static ChatContract2.ChatPresenter presenterOf(VideoCallActivity activity) {
        return activity.callPresenter;
    }

    public static void endPageOf(VideoCallActivity activity) {
        activity.dismissDialog();
    }

    public static Context contextOf(VideoCallActivity activity) {
        return activity.activityContext;
    }

    /**
     * Shares the mask call layout, whose container view hosts VideoCallFragment.
     */
    protected int getLayoutId() {
        return R.layout.activity_mask_video_call;
    }

    /**
     * A new intent reuses this activity. A history relaunch goes to MainActivity; otherwise only
     * the fragment's mode follows the new call type, while callType and the presenter keep their
     * old values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!isValidIntent(intent)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            int callType = intent.getIntExtra("intent_video_call_type", 0);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(VideoCallFragment.TAG);
            if (fragment != null && fragment instanceof VideoCallFragment) {
                VideoCallFragment videoCallFragment = (VideoCallFragment) fragment;
                videoCallFragment.setMode(callType);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the call screen show over the lock screen and dismiss the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(getLayoutId());
        checkLoginInfo();
        // Fills userEntity and callType from the intent; the presenter built below reads both.
        isExemptFromLoginCheck();
        onSuccess();
        initServices();

        final UserManager accountManager = AccountManager2.getInstance();
        final String name = accountManager.getUserName();
        final long key = accountManager.getUserId();

        // Opened with the signed-in user's id as its key.
        MaskDbManager.getInstance().open(this, accountManager.getUserId());
        FaceDetector.instance().faceDetect_init(this);
        JNIConfig.instance().ndkInit(this,"");

        try {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.screenBrightness = 0.75f;
            window.setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        final String accessToken = accountManager.getAccessToken();

        final boolean isMe13 = accountManager.isSettingThirteen();
        final boolean isMe15 = accountManager.isSettingFifteen();

        // Looked up by container id, so a fragment restored after recreation is reused instead of
        // being added twice.
        callFragment = (VideoCallFragment) getSupportFragmentManager().findFragmentById(R.id.video_call_activity_container_fl);
        if (callFragment == null) {
            callFragment = VideoCallFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.video_call_activity_container_fl, callFragment, VideoCallFragment.TAG).commit();
        }
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
        };
        // onCreate goes on to build the presenter without waiting for the answer.
        // CameraPermissionCallback4 receives the result.
        requestPermissionsIfNeeded(permissions, new CameraPermissionCallback4(this));

        // Type 2 carries webcam session data. A missing id extra gives 0 and a missing string
        // extra gives null.
        if (callType == 2) {
            Intent intent = getIntent();
            long webcamFrom = intent.getLongExtra("webcam_from_id", 0);
            long webcamTo = intent.getLongExtra("webcam_to_id", 0);
            int webcamAgoraFrom = intent.getIntExtra("webcam_agora_from_id", 0);
            int webcamAgoraTo = intent.getIntExtra("webcam_agora_to_id", 0);
            String webcamSessionType = intent.getStringExtra("webcam_session_type");
            String channelName = intent.getStringExtra("webcam_channel_name");
            String channelKey = intent.getStringExtra("webcam_channel_key");
            String recordingKey = intent.getStringExtra("webcam_recording_key");
            String selfIp = intent.getStringExtra("webcam_self_ip");

            // The cached friend record is preferred, and the JSON record is used only when none is
            // cached. Either way, the JSON record's extra1 is copied onto the chosen entity.
            // Example: a cached friend plus JSON keeps the cached friend with the JSON extra1. No
            // cached friend and no JSON leaves userEntity null.
            userEntity = FriendManager.getInstance().getUser(webcamFrom);
            String fromJson = intent.getStringExtra("webcam_from_user_entity");
            if (fromJson != null) {
                UserEntity fromUserEntity = WebcamEntityConverter.parseUserEntity(fromJson);
                if (fromUserEntity != null) {
                    if (userEntity == null) {
                        userEntity = fromUserEntity;
                    }
                    userEntity.setExtra1(fromUserEntity.getExtra1());
                }
            }

            callPresenter = new VideoCallPresenter(callFragment,
                    new LogTag(accessToken),
                    key, name, accessToken,
                    userEntity, callType,
                    isMe13, isMe15,
                    webcamFrom, webcamTo,
                    webcamAgoraFrom, webcamAgoraTo,
                    webcamSessionType, channelName, channelKey, recordingKey, selfIp);
        } else {
            // Other call types pass the parcelled user from the intent, which is null if that
            // extra is missing.
            callPresenter = new VideoCallPresenter(callFragment,
                    new LogTag(accessToken),
                    key, name, accessToken,
                    userEntity, callType,
                    isMe13, isMe15);
        }
    }

    protected void checkLoginInfo() {
    }

    /**
     * A rejected intent redirects to MainActivity and finishes. An accepted one supplies
     * userEntity and callType, which defaults to 0.
     */
    protected void isExemptFromLoginCheck() {
        final Intent intent = getIntent();
        if (!isValidIntent(intent)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            userEntity = intent.getParcelableExtra("intent_userentity");
            callType = intent.getIntExtra("intent_video_call_type", 0);
        }
    }

    /**
     * Returns false for null or for a launch from recents. Example: flags with
     * FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY set give a nonzero AND, and so false.
     */
    private boolean isValidIntent(Intent intent) {
        return intent != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0;
    }

    protected void onSuccess() {
    }

    /**
     * Passes the application context, so the ringtone and vibrator singletons do not keep a
     * reference to this activity.
     */
    protected void initServices() {
        Context context = activityContext.getApplicationContext();
        RingtonePlayer2.getInstance().init(context);
        VibratorHelper.getInstance().init(context);
    }

    /**
     * Back is ignored while the fragment's isSwitchOn is true. With no call fragment, the default
     * behaviour runs.
     */
    @Override
    public void onBackPressed() {
        final Fragment fragment = getSupportFragmentManager().findFragmentByTag(VideoCallFragment.TAG);
        if (fragment != null && fragment instanceof VideoCallFragment) {
            final VideoCallFragment videoCallFragment = (VideoCallFragment) fragment;
            if (!videoCallFragment.isSwitchOn()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showPermissionRationaleDialog(List<String> permissions) {
        String message = getString(R.string.permission_dialog_message_not_granted, PermissionUtils.joinPermissionNames(permissions));
        String title = getString(R.string.permission_dialog_title_not_granted);

        showTwoButtonDialogCancelable(title, message,
                R.string.permission_dialog_btn_cancel, new EndCallClickListener(this),
                R.string.permission_dialog_btn_goto_setting, new EndCallReportClickListener(this),
                false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Field access for this class's listener and task helpers.
    public static ChatContract2.ChatPresenter getCallPresenter(VideoCallActivity owner) {
        return owner.callPresenter;
    }

    public static Context getActivityContext(VideoCallActivity owner) {
        return owner.activityContext;
    }
}
