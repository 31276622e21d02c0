/*
 * Full-screen activity for editing a picture in a chat, with a theme panel, before it is sent.
 * onCreate runs initView, initData and connectService in that order. initView finds the fragment
 * that initData then hands to PictureEditPresenter and TextureThemePresenter. connectService binds
 * the global service through DecoratePreviewConnection, which uses the static accessors to store
 * the remote service and read the callback. onDestroy removes the callback from the service,
 * unbinds, and releases the presenter.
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

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

import unnamed.ChatPathManager;
import unnamed.DecoratePreviewConnection;
import unnamed.GlobalServiceBinder;
import unnamed.IComponentCallback;
import unnamed.IGlobalService;
import unnamed.Logger3;
import unnamed.PictureEditPresenter;
import unnamed.StickerEditContract;
import unnamed.TextureThemeDbManager;
import unnamed.TextureThemePresenter;
import unnamed.ThemeRepositoryImpl;
import unnamed.UserManager;
import unnamed.WeakOwnerCallback;

public class DecoratePreviewImageActivity extends BaseAppCompatActivity {

    private static final String TAG = DecoratePreviewImageActivity.class.getSimpleName();
    public static String getLogTag() { return TAG; }
    /**
     * These static accessors give the separate connection class access to the private
     * remoteService and callback fields.
     */
    public static void setRemoteService(DecoratePreviewImageActivity a, IGlobalService s) { a.remoteService = s; } public static IGlobalService getRemoteService(DecoratePreviewImageActivity a) { return a.remoteService; } public static IComponentCallback getCallback(DecoratePreviewImageActivity a) { return a.callback; }

    private ServiceConnection serviceConnection;

    /**
     * The service calls this callback to close the screen, and getOwner can return null, so each
     * method checks before finishing.
     */
    private IComponentCallback callback = new DecoratePreviewCallback(this);

    static class DecoratePreviewCallback extends WeakOwnerCallback<Activity> {

        DecoratePreviewCallback(Activity ownerActivity) {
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

    private String localPath;
    private IGlobalService remoteService;
    private DecoratePreviewImageFragment fragment;

    private StickerEditContract.StickerEditView presenter;
    private TextureThemePresenter dataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger3.debug(TAG, "onCreate ========");
        super.onCreate(savedInstanceState);
        // Called before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_decorate_preview_image);
        initView();
        // initData depends on initView having set fragment, since it calls
        // fragment.getThemeView().
        initData();
        connectService();
    }

    private void connectService() {
        // Kept in a field so disconnectService unbinds the same connection instance that was
        // bound.
        serviceConnection = new DecoratePreviewConnection(this);
        GlobalServiceBinder.bindGlobalService(this, serviceConnection);
    }

    private void disconnectService() {
        // remoteService stays null if the connection never delivered the service; then only the
        // unbind is done.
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
        Logger3.debug(TAG, "initView ========");
        // Looked up by tag after setContentView, so the layout must declare a fragment with this
        // tag or fragment is null and initData fails.
        fragment = (DecoratePreviewImageFragment) getSupportFragmentManager().findFragmentByTag("preview_decorate_image_fragment");
    }

    private void initData() {
        Logger3.debug(TAG, "initData ========");
        Intent intent = getIntent();
        MessageEntity msgEntity =  intent.getParcelableExtra("message_msg_entity");
        localPath = intent.getStringExtra("preview_image_local_path");
        // Defaults to -1 when the extra is absent; handleFlagIntent acts only on mode 5.
        int mode = intent.getIntExtra("flag_code_take_photo", -1);
        handleFlagIntent(intent, mode);
        long userId = UserManager.getInstance().getUserId();
        presenter = new PictureEditPresenter(this, fragment, userId, msgEntity);
        // The theme database is opened for the current user before the theme repository and
        // presenter use it.
        TextureThemeDbManager.getInstance().open(this, userId);
        ThemeRepositoryImpl.getInstance().setCurrentThemeId(userId);
        presenter.setEntryType(mode);
        presenter.loadBitmap(localPath);
        dataSource = new TextureThemePresenter(UserManager.getInstance().getAccessToken(), ThemeRepositoryImpl.getInstance(), fragment.getThemeView());
        presenter.setThemePanel(dataSource);
        dataSource.hideLoading();
    }

    private void handleFlagIntent(Intent intent, int mode) {
        // For mode 5 a non-empty "chat_root_path" is applied with the second argument 0; an empty
        // or missing path leaves the chat root unchanged.
        if (5 == mode) {
            String rootPath = intent.getStringExtra("chat_root_path");

            //important, update chat root path
            if (!TextUtils.isEmpty(rootPath)) {
                ChatPathManager.updateChatRootPath(rootPath, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger3.debug(TAG, "onResume ========");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger3.debug(TAG, "onResume ========");
        presenter.resetState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger3.warn(TAG, "onDestroy");
        // The service link is torn down before the presenter is released.
        disconnectService();
        presenter.release();
    }

    @Override
    public void onBackPressed() {
        Logger3.debug(TAG, "onBackPressed");
        // Back is delegated to the presenter and super is not called, so the activity does not
        // finish on its own here.
        presenter.onBack();
    }
}
