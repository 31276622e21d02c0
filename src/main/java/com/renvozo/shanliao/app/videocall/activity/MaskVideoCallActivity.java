/*
 * Sets up a masked video call screen for the signed-in user and chooses whether to show the call
 * fragment or a permission screen. onCreate first sets sessionId to the user id. It then opens the
 * mask database and the face and native makeup engines, sets the window brightness, and checks
 * camera and audio permission, plus location on a first visit. When nothing required is denied,
 * showCallFragment reuses or adds the call fragment and builds a MaskCallPresenter over it.
 * Otherwise showPermissionFallback puts up the permission fragment with a MaskActivityCallback as
 * its ready listener. Both paths share one container view and the fragment tags, and each removes
 * the other screen's fragment.
 */
package com.renvozo.shanliao.app.videocall.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.view.WindowManager;

import com.renvozo.core.facedetect.FaceDetector;
import com.renvozo.makeup.core.JNIConfig;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.AccountManager2;
import unnamed.MaskActivityCallback;
import unnamed.MaskCallPresenter;
import unnamed.VideoChatOpenTimeUtils;
import unnamed.MaskChatPermissionFragment;
import unnamed.MaskDbManager;
import unnamed.MaskPermissionCallback;
import unnamed.MaskVideoCallFragment;
import unnamed.PermissionUtils;
import unnamed.PreferenceHelper;
import unnamed.ToggleCallback;
import unnamed.UserMaskManager;

public class MaskVideoCallActivity extends BaseAppCompatActivity {

    /**
     * The current call fragment. It is null while the permission screen is up, because
     * showPermissionFallback clears it after removing the fragment. showCallFragment creates a new
     * one only when this is null.
     */
    private MaskVideoCallFragment callFragment;
    /**
     * Holds the signed-in user's id, set in isExemptFromLoginCheck. It keys the mask database, the
     * UserMaskManager and the once-only location prompt, so it must be assigned before onCreate
     * opens the database.
     */
    private long sessionId;

    /**
     * Static entry that lets code outside the activity switch to the call screen.
     */
    public static void showCallFragmentOf(MaskVideoCallActivity activity) {
        activity.showCallFragment();
    }

    public static long sessionIdOf(MaskVideoCallActivity activity) {
        return activity.sessionId;
    }

    protected int getLayoutId() {
        return R.layout.activity_mask_video_call;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Order matters here: isExemptFromLoginCheck fills sessionId, which the database open
        // below reads. The other hooks are empty in this class.
        checkLoginInfo();
        isExemptFromLoginCheck();
        onSuccess();
        initListeners();

        // The mask database and both native engines are set up here, before either fragment is
        // added.
        MaskDbManager.getInstance().open(this, sessionId);
        FaceDetector.instance().faceDetect_init(this);
        JNIConfig.instance().ndkInit(this,"");

        try {
            Window window = getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Window brightness is a fraction from 0 to 1 and applies only to this window. A
            // failure is only logged, so the screen still opens.
            attributes.screenBrightness = 0.75f;
            window.setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION,
        };

        int length = permissions.length;
        boolean granted = true;

        final long userId = AccountManager2.getInstance().getUserId();
        // Read once before the loop. The branch therefore stays the same for every iteration, even
        // though the first-visit branch clears the stored flag.
        boolean first = PreferenceHelper.isVideoCallFirstAccessFlag(userId);

        // Location is only required on the first access; camera and audio are always required.
        for (int i = 0; i < length; i++) {
            int status = PermissionUtils.checkPermissionStatus(this, permissions[i]);
            if (!first) {
                if (permissions[i].equals(Manifest.permission.CAMERA) && (status == PackageManager.PERMISSION_DENIED)) {
                    granted = false;
                    break;
                }
                if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && (status == PackageManager.PERMISSION_DENIED)) {
                    granted = false;
                    break;
                }
            } else {
                // The flag is cleared on the first pass of a first visit and rewritten on later
                // passes. So the next onCreate takes the camera-and-audio branch even when this
                // check fails. Example: a first visit with location denied shows the permission
                // screen, but on the next launch that denial no longer blocks the call.
                PreferenceHelper.setVideoCallFirstAccessFlag(userId, false);
                if (permissions[i].equals(Manifest.permission.CAMERA) && (status == PackageManager.PERMISSION_DENIED)) {
                    granted = false;
                    break;
                }
                if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && (status == PackageManager.PERMISSION_DENIED)) {
                    granted = false;
                    break;
                }
                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && (status == PackageManager.PERMISSION_DENIED)) {
                    granted = false;
                    break;
                }
            }
        }

        // Any denial breaks out early, so granted stays true only when no required permission was
        // found denied.
        if (granted) {
            showCallFragment();
        } else {
            showPermissionFallback();
        }
    }

    private void showCallFragment() {
        final long userId = AccountManager2.getInstance().getUserId();
        final String accessToken = AccountManager2.getInstance().getAccessToken();
        final String userName = AccountManager2.getInstance().getUserName();
        // Whether the server time falls in the activity period is passed to the presenter as 1 or
        // 0.
        final boolean bInActivity = VideoChatOpenTimeUtils.isInActivityPeriod(VideoChatOpenTimeUtils.getServerTime()) ? true : false;

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MaskVideoCallFragment.TAG);
        // A permission-type fragment found under the call tag is removed. This transaction is
        // committed only in that case.
        if (fragment != null) {
            if (fragment instanceof MaskVideoCallFragment) {
                callFragment = (MaskVideoCallFragment) fragment;
            } else if (fragment instanceof MaskChatPermissionFragment) {
                transaction.remove((MaskChatPermissionFragment) fragment).commitAllowingStateLoss();
            }
        }

        // The permission fragment is also looked up under its own tag and removed, so it does not
        // stay in the container once the call screen is chosen.
        Fragment permission = getSupportFragmentManager().findFragmentByTag(MaskChatPermissionFragment.TAG);
        if (permission instanceof MaskChatPermissionFragment) {
            getSupportFragmentManager().beginTransaction().remove(permission).commitAllowingStateLoss();
        }

        // commitAllowingStateLoss lets the swap happen even after the activity state was saved, at
        // the cost that the change may be lost on restore.
        if (callFragment == null) {
            callFragment = MaskVideoCallFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.video_call_activity_container_fl, callFragment, MaskVideoCallFragment.TAG).commitAllowingStateLoss();
        }

        // Triggers the once-only location request before the presenter is built.
        notifyCallOnce();

        UserMaskManager userMaskManager = new UserMaskManager(this, accessToken, sessionId);

        // The presenter is not kept in a field. It is handed the fragment, the mask manager and
        // the account details.
        new MaskCallPresenter(callFragment, userMaskManager, userId, userName, accessToken, bInActivity ? 1 : 0,
                AccountManager2.getInstance().toUserEntity());

    }

    /**
     * If a call fragment exists, it still gets a presenter before it is removed. callFragment is
     * then reset to null, so a later showCallFragment builds a fresh one.
     */
    private void showPermissionFallback() {
        MaskChatPermissionFragment permissionFragment;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MaskVideoCallFragment.TAG);
        if (fragment != null) {
            callFragment = (MaskVideoCallFragment) fragment;

            final String accessToken = AccountManager2.getInstance().getAccessToken();
            final boolean bInActivity = VideoChatOpenTimeUtils.isInActivityPeriod(VideoChatOpenTimeUtils.getServerTime()) ? true : false;

            UserMaskManager userMaskManager = new UserMaskManager(activityContext, accessToken, sessionId);

            long userId = AccountManager2.getInstance().getUserId();
            String userName = AccountManager2.getInstance().getUserName();

            new MaskCallPresenter(callFragment, userMaskManager,
                    userId, userName, accessToken, bInActivity ? 1 : 0, AccountManager2.getInstance().toUserEntity());

            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            callFragment = null;
        }

        // An existing permission fragment is reused, and a new one is added only when none is
        // found.
        fragment = getSupportFragmentManager().findFragmentByTag(MaskChatPermissionFragment.TAG);
        if (fragment != null && fragment instanceof MaskChatPermissionFragment) {
            permissionFragment = (MaskChatPermissionFragment) fragment;
        } else {
            permissionFragment = null;
        }

        if (permissionFragment == null) {
            permissionFragment = MaskChatPermissionFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.video_call_activity_container_fl, permissionFragment, MaskChatPermissionFragment.TAG).commitAllowingStateLoss();
        }

        // The ready listener is set on every call, including on a reused fragment.
        permissionFragment.setReadyListener(new MaskActivityCallback(this));
    }

    protected void checkLoginInfo() {
    }

    /**
     * Copies the signed-in user's id into sessionId. onCreate relies on this before opening the
     * mask database.
     */
    protected void isExemptFromLoginCheck() {
        sessionId = AccountManager2.getInstance().getUserId();
    }

    protected void onSuccess() {
    }

    protected void initListeners() {
    }

    /**
     * Runs the location request once per sessionId. When the stored flag reads false, it is set to
     * true before requesting, so any later call sees true and does nothing.
     */
    private void notifyCallOnce() {
        boolean first = PreferenceHelper.isVideoCallFirstOpen(sessionId);
        if (!first) {
            PreferenceHelper.setVideoCallFirstOpen(sessionId, true);
            requestLocationPermission((new MaskPermissionCallback(this)));
        }
    }

    /**
     * Forwards focus gains and losses to the fragment under the call tag, but only if it
     * implements ToggleCallback.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MaskVideoCallFragment.TAG);
        if (fragment instanceof ToggleCallback) {
            ((ToggleCallback) fragment).onToggle(hasFocus);
        }
    }

    /**
     * Back is consumed when the call fragment's resetAfterCapture returns true. Only otherwise
     * does the activity handle it normally.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(MaskVideoCallFragment.TAG);
        if (fragment != null && fragment instanceof MaskVideoCallFragment) {
            MaskVideoCallFragment maskVideoCallFragment = (MaskVideoCallFragment) fragment;
            if (maskVideoCallFragment.resetAfterCapture()) {
                return;
            }
        }
        super.onBackPressed();
    }

    // Field access for this class's listener and task helpers.
    public static long getSessionId(MaskVideoCallActivity owner) {
        return owner.sessionId;
    }
}
