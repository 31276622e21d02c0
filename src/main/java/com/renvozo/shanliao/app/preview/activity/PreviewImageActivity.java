/*
 * Full-screen photo preview activity with texture filters and themes, used before a photo is sent
 * or saved. initData starts native configuration with the cache path and reads the intent extras.
 * Through handleFlagIntent it sets the chat root path according to the entry mode. It then wires
 * PicturePreviewPresenter to a TextureThemePresenter as editor view and to a
 * TextureFilterPresenter as listener before loading the bitmap. Service binding and the finishing
 * callback work as in the other preview activities, with static accessors used by
 * PreviewImageConnection. A saved-state flag re-enables auto save after the activity is recreated.
 */
package com.renvozo.shanliao.app.preview.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.renvozo.core.JNIConfig;
import com.renvozo.library.filemanager.exception.NotEnoughSpaceException;
import com.renvozo.library.filemanager.exception.SDCardStateException;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

import java.util.ArrayList;

import unnamed.ChatPathManager;
import unnamed.FilterManager;
import unnamed.GlobalServiceBinder;
import unnamed.IComponentCallback;
import unnamed.IGlobalService;
import unnamed.Logger3;
import unnamed.PicturePreviewPresenter;
import unnamed.PreviewImageConnection;
import unnamed.StatisticsReporter;
import unnamed.StorageUtils2;
import unnamed.TextureFilterPresenter;
import unnamed.TextureThemeDbManager;
import unnamed.TextureThemePresenter;
import unnamed.ThemeRepositoryImpl;
import unnamed.UserManager;
import unnamed.WeakOwnerCallback;

public class PreviewImageActivity extends BaseAppCompatActivity {
    private static final String TAG = PreviewImageActivity.class.getSimpleName();
    public static String getLogTag() { return TAG; }
    /**
     * Static accessors let PreviewImageConnection store the bound service and fetch the callback
     * despite the private fields.
     */
    public static void setRemoteService(PreviewImageActivity a, IGlobalService s) { a.remoteService = s; } public static IGlobalService getRemoteService(PreviewImageActivity a) { return a.remoteService; } public static IComponentCallback getCallback(PreviewImageActivity a) { return a.callback; }

    /**
     * Callback the bound service uses to close this screen; both methods finish the owner only
     * when getOwner still returns it.
     */
    static class PreviewImageCallback extends WeakOwnerCallback<Activity> {

        PreviewImageCallback(Activity ownerActivity) {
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

    private PicturePreviewPresenter presenter;
    private PreviewImageFragment fragment;
    private String chatRootPath;
    private String localPath;
    private TextureFilterPresenter imagePresenter;
    private TextureThemePresenter dataSource;
    private ServiceConnection serviceConnection;

    private IGlobalService remoteService;
    private IComponentCallback callback = new PreviewImageCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger3.debug(TAG, "onCreate:::");
        // The feature is requested before super.onCreate here, and both come before
        // setContentView, which is the ordering Android needs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);
        // initView must run first because initData passes fragment's theme and filter views to the
        // presenters.
        initView();
        initData();
        connectService();
    }

    private void connectService() {
        serviceConnection = new PreviewImageConnection(this);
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

    private void initView() {
        Logger3.debug(TAG, "initView:::");
        fragment = (PreviewImageFragment) getSupportFragmentManager().findFragmentByTag("preview_image_fragment");
    }


    private void initData() {
        try {
            // Storage problems during native init are only logged, and the rest of initData still
            // runs.
            JNIConfig.instance().ndkInit(this, StorageUtils2.getCachePath());
        } catch (SDCardStateException e) {
            e.printStackTrace();
        } catch (NotEnoughSpaceException e) {
            e.printStackTrace();
        }

        Logger3.debug(TAG, "initData:::");
        Intent intent = getIntent();
        localPath = intent.getStringExtra("preview_image_local_path");
        int mode = intent.getIntExtra("flag_code_take_photo", -1);
        // Defaults to false when the caller did not mark the photo as local.
        boolean isLocal = intent.getBooleanExtra("photo_from_local", false);
        handleFlagIntent(intent, mode);
        long userId = UserManager.getInstance().getUserId();
        presenter = new PicturePreviewPresenter(this, fragment, userId);
        TextureThemeDbManager.getInstance().open(this, userId);
        ThemeRepositoryImpl.getInstance().setCurrentThemeId(userId);

        presenter.setEditMode(mode);
        presenter.setFromLocal(isLocal);
        presenter.hideTopBar();
        presenter.hideBottomBar();
        dataSource = new TextureThemePresenter(UserManager.getInstance().getAccessToken(), ThemeRepositoryImpl.getInstance(), fragment.getTextureThemeView());
        // activityContext comes from BaseAppCompatActivity.
        FilterManager filterManager = new FilterManager(activityContext);
        imagePresenter = new TextureFilterPresenter(fragment.getFilterView(), presenter, filterManager);
        presenter.setEditorView(dataSource);
        dataSource.hideLoading();
        imagePresenter.hideLoading();
        presenter.setListener(imagePresenter);
        // The bitmap is loaded only after the editor view and listener are attached to the
        // presenter.
        presenter.loadBitmap(localPath);

        try {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // screenBrightness uses a 0 to 1 scale, so 0.75 overrides the system brightness for
            // this window only; any failure is just logged.
            lp.screenBrightness = 0.75f;
            getWindow().setAttributes(lp);
        } catch (Exception ex) {
            if (null != ex) {
                Logger3.debug(TAG, ex.getLocalizedMessage());
            }
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Maps entry mode to a chat root update: 3 changes nothing, 2 and 4 set an empty path with
     * arguments 2 and 3, 1 and 5 apply the extra with 0, and 7 applies it with 1. For example,
     * mode 7 with "chat_root_path" set to "x" calls updateChatRootPath("x", 1). Any other mode,
     * including the default -1, changes nothing.
     */
    private void handleFlagIntent(Intent intent, int mode) {
        if (3 == mode) {
            // this mode leaves the chat root path unchanged
        } else if (2 == mode) {
            ChatPathManager.updateChatRootPath("", 2);
        } else if (4 == mode) {
            ChatPathManager.updateChatRootPath("", 3);
        } else if (1 == mode) {
            // Only mode 1 also keeps the path in the chatRootPath field.
            chatRootPath = intent.getStringExtra("chat_root_path");

            //important, update chat root path
            if (!TextUtils.isEmpty(chatRootPath)) {
                ChatPathManager.updateChatRootPath(chatRootPath, 0);
            }
        } else if (7 == mode) {
            String rootPath = intent.getStringExtra("chat_root_path");
            if (!TextUtils.isEmpty(rootPath)) {
                ChatPathManager.updateChatRootPath(rootPath, 1);
            }
        } else if (5 == mode) {
            String rootPath = intent.getStringExtra("chat_root_path");

            //important, update chat root path
            if (!TextUtils.isEmpty(rootPath)) {
                ChatPathManager.updateChatRootPath(rootPath, 0);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Logger3.debug(TAG, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // onSaveInstanceState always writes true, so after recreation this reads true and auto
        // save is enabled; if the key were missing, the false default would disable it.
        boolean hasAutoDoodle = savedInstanceState.getBoolean("hasAutoDoodle", false);
        presenter.setAutoSaveDisabled(!hasAutoDoodle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger3.debug(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putBoolean("hasAutoDoodle", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger3.debug(TAG, "onResume:::");
        // The "photo_edit_pg" page is passed to the statistics reporter on resume and again on
        // pause.
        StatisticsReporter.ignoreTabEvent("photo_edit_pg");
        presenter.resumeTextEffect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger3.debug(TAG, "onPause:::");
        presenter.logDestroyState();
        // The text effect is hidden on pause and brought back by resumeTextEffect in onResume.
        fragment.hideTextEffect();
        StatisticsReporter.ignoreEvent("photo_edit_pg");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger3.warn(TAG, "onDestroy");
        disconnectService();
        // The preview is cancelled after the service link is removed.
        presenter.cancelPreview();
    }

    @Override
    public void onBackPressed() {
        Logger3.debug(TAG, "onBackPressed:::");
        presenter.onBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result pair 1008 and 1009 is handled, and the contacts list is read as a raw
        // ArrayList from the "last_selected_contacts" extra; other results are ignored.
        if (requestCode == 1008
                && resultCode == 1009) {
            ArrayList lastSelectedContacts = (ArrayList) data.getSerializableExtra("last_selected_contacts");
            presenter.setSelectedContacts(lastSelectedContacts);
        }
    }
}
