/*
 * Role detail screen: it shows the current role's name, avatar and description from UserManager
 * and routes taps on its rows to logout, description edit, role creation, role switch and avatar
 * change. An avatar change runs through onActivityResult: an album pick (1001) goes to cropAvatar,
 * and a crop or camera result (1003) goes to uploadAvatar, which copies the file and hands it to
 * the presenter. The presenter answers through the View2 methods showSuccess, closeUploadDialog,
 * showChangeSuccess, showChangeFailure and showError. The fragment registers on the default
 * EventBus while binding listeners, unregisters in onDestroy, and refreshes its text on
 * RoleChangedEvent and RoleEvent.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.album.AlbumActivity;
import com.renvozo.shanliao.app.common.CropImageActivity;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyRoleDetailFragment extends BaseFragment implements AvatarPickContract.View2 {

    private LinearLayout roleLogoutLayout;

    private RelativeLayout topBarLayout;

    private RelativeLayout topBarLeftLayout;

    private TextView topBarTitle;

    private TextView topBarLeftText6;

    private RoundImageView avatarView;

    private LinearLayout headerLayout;

    private TextView signatureText;

    private LinearLayout signatureLayout;

    private LinearLayout createRoleLayout;

    private LinearLayout switchRoleLayout;

    private TextView roleNameText;

    /**
     * The default avatar drawable covers loading, failure and an empty URI, and memory plus disk
     * caching lets repeated displays of the same URL reuse the image.
     */
    private DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder()
            .showImageOnFail(R.drawable.default_avatar)
            .showImageOnLoading(R.drawable.default_avatar)
            .showImageForEmptyUri(R.drawable.default_avatar)
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * Created on the first avatar tap and reused afterwards. handleBack checks it to decide
     * between closing the dialog and finishing the activity, and onDestroy dismisses it.
     */
    private CoverCropDialog dialog5;

    /**
     * Takes no arguments, because every shown value is read from UserManager when the view is
     * built.
     */
    public static MyRoleDetailFragment newInstance() {
        MyRoleDetailFragment fragment = new MyRoleDetailFragment();
        return fragment;
    }

    /**
     * Set through setPresenter, which RoleSettingsPresenter calls from its constructor.
     * uploadAvatar dereferences it, so it must be set before the first upload.
     */
    private AvatarPickContract.Presenter presenter;

    @Override
    public void setPresenter(Object obj) {
        // The cast is unchecked, so an object that is not an AvatarPickContract.Presenter throws
        // ClassCastException here.
        this.setPresenterView((AvatarPickContract.Presenter) obj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_myrole_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Order matters: bindViews fills the fields that initTopBar and bindListeners dereference,
        // and calling either of them first would throw NullPointerException.
        super.onViewCreated(view, savedInstanceState);
        this.bindViews();
        this.initTopBar();
        this.bindListeners();
    }

    /**
     * Looks up the twelve widgets and casts them to their field types. A layout whose view has a
     * different type fails here with ClassCastException.
     */
    private void bindViews() {
        this.roleLogoutLayout = (LinearLayout)this.findViewByIdSafe(R.id.myrole_logout_role_ll);
        this.topBarLayout = (RelativeLayout)this.findViewByIdSafe(R.id.top_bar_bg_rl);
        this.topBarLeftLayout = (RelativeLayout)this.findViewByIdSafe(R.id.top_bar_left_rl);
        this.topBarTitle = (TextView)this.findViewByIdSafe(R.id.top_bar_title_tv);
        this.topBarLeftText6 = (TextView)this.findViewByIdSafe(R.id.top_bar_left_tv);
        this.avatarView = (RoundImageView)this.findViewByIdSafe(R.id.settings_role_header_iv);
        this.headerLayout = (LinearLayout)this.findViewByIdSafe(R.id.settings_role_header_ll);
        this.signatureText = (TextView)this.findViewByIdSafe(R.id.myrole_role_signature_tv);
        this.signatureLayout = (LinearLayout)this.findViewByIdSafe(R.id.myrole_role_signature_rl);
        this.createRoleLayout = (LinearLayout)this.findViewByIdSafe(R.id.myrole_create_role_ll);
        this.roleNameText = (TextView)this.findViewByIdSafe(R.id.myrole_role_name_tv);
        this.switchRoleLayout = (LinearLayout)this.findViewByIdSafe(R.id.myrole_switch_role_ll);
    }

    /**
     * Styles the top bar with a white title and a white back icon over the shared top-bar color,
     * then fills in the role data.
     */
    private void initTopBar() {
        this.topBarLayout.setBackgroundColor(this.context.getResources().getColor(R.color.common_topbar_bg_color));

        this.topBarTitle.setText(this.context.getString(R.string.myself_myrole));
        this.topBarTitle.setTextColor(this.context.getResources().getColor(R.color.white));

        this.topBarLeftText6.setBackgroundResource(R.drawable.top_bar_back_white);
        // Role data is loaded once per view creation; later changes arrive only through the two
        // EventBus handlers below.
        this.refreshRoleInfo();
    }

    /**
     * Reads name, avatar URL and description fresh from UserManager on every call, so the
     * RoleEvent handler can reuse it to show whatever the current role now holds.
     */
    private void refreshRoleInfo() {
        this.roleNameText.setText(UserManager.getInstance().getRoleName());

        ImageLoader.getInstance().displayImage(UserManager.getInstance().getRoleAvatar(), this.avatarView, this.avatarOptions);

        this.signatureText.setText(UserManager.getInstance().getRoleDescription());
    }

    /**
     * The isRegistered guard keeps a repeated onViewCreated on the same fragment from registering
     * twice, which EventBus rejects with an exception.
     */
    private void bindListeners() {
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.roleLogoutLayout.setOnClickListener(new LogoutClickListener(this));

        this.topBarLeftLayout.setOnClickListener(new BackButtonListener2(this));

        this.headerLayout.setOnClickListener(new AvatarClickListener5(this));

        this.signatureLayout.setOnClickListener(new EditRoleDescriptionListener(this));

        this.createRoleLayout.setOnClickListener(new CreateRoleClickListener(this));

        this.switchRoleLayout.setOnClickListener(new SwitchRoleClickListener(this));
    }

    /**
     * Called from AvatarClickListener5. The dialog gets its album and camera listeners only once,
     * when it is created, because the same instance is kept in dialog5.
     */
    final void showAvatarPicker() {
        KeyboardUtils.hideSoftInput(this.context);
        if(this.dialog5 == null) {
            this.dialog5 = new CoverCropDialog(this.context, this.avatarView);
            this.dialog5.setPickListener(new AlbumClickListener(this));
            this.dialog5.setTakePhotoListener(new TakePhotoClickListener(this));
        }

        // Set on every show, not only at creation, so a reused dialog shows the avatar as it is
        // now.
        this.dialog5.displayAvatar(UserManager.getInstance().getRoleAvatar());
        this.dialog5.show();
    }

    /**
     * Shown by LogoutConfirmListener after its network check passes; this method only shows the
     * text and sends no request.
     */
    public void showDestroyDialog() {
        String content = this.context.getString(R.string.myrole_detail_destroy_role);
        this.showLoadingDialogText(this.context, content, false);
    }

    @Override
    public void closeUploadDialog() {
        // Dismisses the current dialog, because the success and error paths call it to close the
        // upload dialog.
        this.dismissDialog();
    }

    /**
     * LogoutConfirmListener handles the confirm button: it dismisses this dialog and then checks
     * the network.
     */
    public void showLogoutDialog() {
        showTitleMessageDialog(R.string.myrole_detail_logout_role_dialog_title,
                getString(R.string.myrole_detail_logout_role_dialog_text),
                new LogoutConfirmListener(this));
    }

    /**
     * Null or empty messages show nothing here. ErrorMessageRunnable sends those to
     * showChangeFailure instead, so the upload failure path still shows a toast.
     */
    @Override
    public void showError(String message) {
        if(!TextUtils.isEmpty(message)) {
            ToastUtils.showGrayToast(this.context, message);
        }
    }

    /**
     * Only stores the reference; nothing on the presenter is called until uploadAvatar runs.
     */
    public void setPresenterView(AvatarPickContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent;
        // 1001: album pick, 1003: crop or camera
        if(requestCode == 1001
                || requestCode == 1003) {
            // -1 is Activity.RESULT_OK. On 1001 with another code, or on 1003 with a code other
            // than 1006, the result is ignored.
            if(resultCode == -1) {
                // Checked before the picker dialog is dismissed, so without a network the dialog
                // stays open and the returned file is not used.
                if(!NetworkUtils.isNetworkAvailable(context)) {
                    ToastUtils.showGrayToastRes(context, R.string.common_network_disable);
                    return;
                }

                if(null != this.dialog5) {
                    this.dialog5.dismiss();
                }

                // Example: the album returns "alum_selected_path" under 1001, cropAvatar starts
                // the crop screen under 1003, and that screen's result comes back through the
                // branch below to uploadAvatar.
                if(requestCode == 1001 && null != data) {
                    String filePath = data.getStringExtra("alum_selected_path");
                    if(!TextUtils.isEmpty(filePath)) {
                        cropAvatar(filePath);
                    }
                } else if(null != data) {
                    intent = data;
                    String path = intent.getStringExtra("clip_path");
                    if(!TextUtils.isEmpty(path)) {
                        uploadAvatar(path);
                    }
                }
            } else if(requestCode == 1003 && resultCode == 1006) {
                // result code 1006 opens the album instead
                intent = new Intent(this.context, AlbumActivity.class);
                this.startActivityForResult(intent, 1001);
            }
        }

        // Forwarded to the base class on every path except the early return for an unavailable
        // network.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * External storage must be readable and the path must point to an existing file; otherwise a
     * load-failure toast is shown and no crop starts.
     */
    private void cropAvatar(String originalPath) {
        if(!StorageUtils.isExternalStorageReadable()) {
            ToastUtils.showGrayToast(this.context, this.context.getString(R.string.storagecard_inavailabel_loadpic_failed));
        } else {
            if(TextUtils.isEmpty(originalPath)) {
                ToastUtils.showGrayToast(this.context, this.context.getString(R.string.fail2loadpic_error));
                return;
            }

            File file = new File(originalPath);
            if(!file.exists()) {
                ToastUtils.showGrayToast(this.context, this.context.getString(R.string.fail2loadpic_error));
            } else {
                Intent intent = new Intent(this.context, CropImageActivity.class);
                intent.putExtra("ori_path", originalPath);
                // Example: for user id 42 the target is getHeadPath("42") + "avatar_cliped". No
                // separator is added here, and every crop for that user targets the same path.
                String cropPath = FilePathHelper.getHeadPath(String.valueOf(UserManager.getInstance().getUserId())) + "avatar_cliped";
                intent.putExtra("save_path", cropPath);
                this.startActivityForResult(intent, 1003);
            }
        }
    }

    /**
     * A back press first closes the avatar dialog when it is showing. Only a press with no dialog
     * showing finishes the activity.
     */
    public void handleBack() {
        if(this.dialog5 != null && this.dialog5.isShowing()) {
            this.dialog5.dismiss();
        } else {
            getActivity().finish();
        }
    }

    /**
     * A missing or zero-length file shows a toast and closes any open dialog. Otherwise the file
     * is copied to a per-user path, the crop output is deleted, a loading dialog with a back-key
     * listener is shown, and the copy's absolute path goes to the presenter.
     */
    private void uploadAvatar(String path) {
        final File originFile = new File(path);
        if(originFile.exists() && originFile.length() != 0) {
            final String userId = String.valueOf(UserManager.getInstance().getUserId());
            // Example: user id 42 gives getHeadPath("42") + "42". The same path is used for every
            // upload by that user.
            final File copyFile = new File(FilePathHelper.getHeadPath(userId) + userId);
            // A failure of createNewFile is swallowed, and the copy below still runs against the
            // path.
            if(!copyFile.exists()) {
                try {
                    copyFile.createNewFile();
                } catch (IOException e) {
                    // nothing...
                }
            }

            FileUtils.copyFile(originFile, copyFile);
            // The crop output is deleted right after the copy, so later steps work only with
            // copyFile.
            originFile.delete();
            this.showLoadingDialog(this.context, R.string.upload_head);
            // Back on this dialog only calls dismissDialog; nothing here cancels the presenter
            // request that follows.
            this.setLoadingDialogKeyListener(new AvatarDialogKeyListener(this));
            this.presenter.uploadAvatar(copyFile.getAbsolutePath());
        } else {
            ToastUtils.showGrayToastRes(this.context, R.string.upload_head_not_exist);
            this.dismissDialog();
        }
    }

    @Override
    public void showSuccess(String data) {
        // data is the local file path passed on by SuccessMessageRunnable, so the image comes from
        // disk rather than the network. A null bitmap from decodeFile clears the view.
        Bitmap bitmap = BitmapFactory.decodeFile(data);
        avatarView.setImageBitmap(bitmap);
        avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Posts a RefreshEvent with index 1 on the default bus so other subscribers learn of the
        // avatar change.
        RefreshEvent refreshEvent = RefreshEvent.create(1);
        EventBus.getDefault().post(refreshEvent);
    }

    @Override
    public void showChangeSuccess() {
        ToastUtils.showGrayToastRes(this.context, R.string.settings_change_success);
    }

    @Override
    public void showChangeFailure() {
        ToastUtils.showRedToastRes(this.context, R.string.settings_change_fail);
    }

    /**
     * Posted by RoleSignatureFragment2.onSaved. Only the description is reloaded, on the main
     * thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleChangedEvent event) {
        this.signatureText.setText(UserManager.getInstance().getRoleDescription());
    }

    /**
     * Only index 3 reloads name, avatar and description; every other index is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RoleEvent event) {
        switch (event.getIndex()) {
            case 3:
                refreshRoleInfo();
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != this.dialog5) {
            this.dialog5.dismiss();
        }

        // Pairs with the guarded register in bindListeners; events posted after this no longer
        // reach the fragment.
        EventBus.getDefault().unregister(this);
    }
}
