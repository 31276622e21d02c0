/*
 * Full-screen activity that previews a recorded video with filters before it is sent, and ties its
 * mute state to the device music volume. onCreate binds the global service, finds the fragment,
 * then onSuccess builds VideoSendPresenter and FilterPresenter and reads the starting volume and
 * sound mode. A volume-change receiver is live only between onResume and onPause. dispatchKeyEvent
 * records the last volume key so the receiver can read a zero volume correctly. The video path is
 * set at once, or on first window focus when the caller passes has_focus false. onDestroy unbinds,
 * restores the saved music volume and deletes any unsent video.
 */
package com.renvozo.shanliao.app.preview.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.preview.fragment.PreviewVideoFragment;

import java.util.ArrayList;

import unnamed.CommonPreferences;
import unnamed.FilterManager2;
import unnamed.FilterPresenter;
import unnamed.GlobalServiceBinder;
import unnamed.IComponentCallback;
import unnamed.IGlobalService;
import unnamed.Logger3;
import unnamed.PreviewVideoServiceConnection;
import unnamed.VideoSendPresenter;
import unnamed.WeakOwnerCallback;

public class PreviewVideoActivity extends BaseAppCompatActivity {
    private final static String TAG = PreviewVideoActivity.class.getName();
    public static String getLogTag() { return TAG; }
    /**
     * Static accessors let PreviewVideoServiceConnection store the bound service and read the
     * callback.
     */
    public static void setRemoteService(PreviewVideoActivity a, IGlobalService s) { a.remoteService = s; } public static IGlobalService getRemoteService(PreviewVideoActivity a) { return a.remoteService; } public static IComponentCallback getCallback(PreviewVideoActivity a) { return a.callback; }

    private ServiceConnection serviceConnection;

    /**
     * Callback through which the bound service closes this screen; a null owner is skipped.
     */
    static class PreviewVideoCallback extends WeakOwnerCallback<Activity> {

        PreviewVideoCallback(Activity ownerActivity) {
            super(ownerActivity);
        }

        @Override
        public void onFinish() throws RemoteException {
            Activity activity = getOwner();
            Logger3.warn(TAG, "IComponentCallback  onFinish activity = " + activity);
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public boolean isCompleted() throws RemoteException {
            Logger3.debug(TAG, "onVideoCall");
            Activity activity = getOwner();
            if (activity != null) {
                activity.finish();
            }
            return true;
        }

    }

    private IGlobalService remoteService;
    private boolean wasPlaying = false;
    private String videoPath;
    private AudioManager audioManager;
    private VolumeReceiver volumeReceiver;
    // 1: volume up, 0: volume down
    private int volumeDirection = 1;
    private PreviewVideoFragment fragment;
    private FilterPresenter chatPresenter;
    private VideoSendPresenter presenter;
    private IComponentCallback callback = new PreviewVideoCallback(this);
    // music stream volume, restored when the activity is destroyed
    private int savedVolume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview_video);
        // Unlike the image activities, the service is bound before the fragment lookup; onSuccess
        // still needs initView first because it passes fragment to the presenters.
        connectService();
        initView();
        onSuccess();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void connectService() {
        serviceConnection = new PreviewVideoServiceConnection(this);
        GlobalServiceBinder.bindGlobalService(this, serviceConnection);
    }

    private void disconnectService() {
        if (remoteService != null) {
            try {
                remoteService.removeStateCallback(callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        GlobalServiceBinder.unbindGlobalService(this, serviceConnection);
    }

    @Override
    public void onMessage(Message message) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        registerVolumeReceiver();
        // While the pending flag is set, resuming forces the muted state with the edit panel
        // shown.
        if (fragment.isPendingFlag()) {
            fragment.setSoundMuted(true);
            fragment.setEditPanelShown(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterVolumeReceiver();
        wasPlaying = fragment.isPlaying();
        if (fragment.isPendingFlag()) {
            // While the flag is pending, pausing undoes that muting.
            fragment.unmuteSound();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disconnectService();
        if (audioManager != null) {
            // The third argument 0 changes the volume without showing the system volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        }
        if (fragment.isPlaying()) {
            fragment.unmuteSound();
        }
        if (presenter != null) {
            // Any video left unsent is deleted when the screen goes away.
            presenter.deleteUnsentVideo();
        }
    }

    private void onSuccess() {
        videoPath = getIntent().getStringExtra("videoPath");
        int mode = getIntent().getIntExtra("flag_code_take_photo", -1);
        getIntent().getBooleanExtra("photo_from_local", false);
        boolean hasFocus = getIntent().getBooleanExtra("has_focus", true);
        // firstFocus is the inverse of has_focus: with true the path is set just below and the
        // focus callback skips it, and with false the path waits for the first window focus. This
        // assignment overrides the field initializer, which runs at construction.
        firstFocus = !hasFocus;
        presenter = new VideoSendPresenter(fragment, this);
        presenter.setVideoType(mode);
        Logger3.debug(TAG, hasFocus + ", hasFocus");
        if (hasFocus) {
            presenter.setVideoPath(videoPath);
        }
        FilterManager2 filterManager2 = new FilterManager2(activityContext);
        chatPresenter = new FilterPresenter(fragment.getFilterView(), presenter, filterManager2);
        presenter.setBottomBarListener(chatPresenter);
        chatPresenter.hideLoading();
        // "audio" is the value of Context.AUDIO_SERVICE.
        audioManager = ((AudioManager) getSystemService("audio"));
        // The music volume at entry, which onDestroy writes back.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int playSoundMode = CommonPreferences.getPlaySoundMode();
        // Sound mode 0 starts unmuted with the edit panel hidden; any other value starts muted
        // with the panel shown.
        if (playSoundMode == 0) {
            fragment.setSoundMuted(false);
            fragment.setEditPanelShown(false);
        } else {
            fragment.setSoundMuted(true);
            fragment.setEditPanelShown(true);
        }

        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.screenBrightness = 0.75f;
            getWindow().setAttributes(lp);
        } catch (Exception ex) {
            if (null != ex) {
                Logger3.debug(TAG, ex.getLocalizedMessage());
            }
        }
    }

    private void initView() {
        fragment = (PreviewVideoFragment) getSupportFragmentManager().findFragmentByTag("preview_video_fragment");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Sees both key-down and key-up events, records only the direction, then passes the event
        // on so the system volume still changes.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN: // 音量减
                volumeDirection = 0;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP: // 音量加
                volumeDirection = 1;
                break;
            default:
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKey = false;
        // Back is consumed on its down event and sent to the presenter; all other keys go to the
        // default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            presenter.onBack();
            isKey = true;
        }
        return isKey || super.onKeyDown(keyCode, event);
    }

    /**
     * Inner class, so it reads and writes the activity's fragment, audioManager, savedVolume and
     * volumeDirection directly.
     */
    class VolumeReceiver extends BroadcastReceiver {

        private VolumeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action;
            if ((action = intent.getAction()).equals("android.media.VOLUME_CHANGED_ACTION")) {
                // while the pending flag is set, the mute state is left unchanged
                if (!fragment.isPendingFlag()) {
                    // Stream 3 is AudioManager.STREAM_MUSIC; overwriting savedVolume means
                    // onDestroy restores the latest volume seen here, not the entry volume.
                    savedVolume = audioManager.getStreamVolume(3);

                    // zero volume means muted, unless the last volume key was up
                    boolean isMute = savedVolume <= 0;
                    // Example: volume 0 after a down key gives muted, volume 0 after an up key
                    // gives unmuted, and volume 5 gives unmuted whatever the key.
                    if (isMute && volumeDirection == 1) {
                        isMute = false;
                    }

                    fragment.setOriginalVolume(savedVolume);
                    fragment.setSoundMuted(isMute);
                    fragment.setEditPanelShown(isMute);
                }
                // Cleared on every volume broadcast, so a pending flag suppresses the mute update
                // for one change only.
                fragment.setPendingFlag(false);
            }
        }
    }

    private void registerVolumeReceiver() {
        this.volumeReceiver = new VolumeReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(this.volumeReceiver, filter);
    }

    private void unregisterVolumeReceiver() {
        // The null check keeps a second pause from unregistering twice, which Android rejects with
        // IllegalArgumentException.
        if (this.volumeReceiver != null) {
            unregisterReceiver(this.volumeReceiver);
        }
        this.volumeReceiver = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1008
                && resultCode == 1009) {
            ArrayList lastSelectedContacts = (ArrayList) data.getSerializableExtra("last_selected_contacts");
            presenter.setSelectedContacts(lastSelectedContacts);
            // Unlike the image preview, a contact selection also marks the video as ready to send.
            presenter.setCanSend(true);
        }
    }

    private boolean firstFocus = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sets the deferred path once, on the first focus change after onSuccess set firstFocus
        // true; the presenter check guards calls that arrive before it exists.
        if (presenter != null && firstFocus) {
            firstFocus = false;
            presenter.setVideoPath(videoPath);
        }
    }
}
