/*
 * Avatar step of role sign-up: it reads the role id, name and default avatar from the host
 * activity's intent, shows the role name, and lets the user pick a new avatar through a dialog.
 * The album option starts AlbumActivity under request 1001, and the chosen path is then sent to
 * CropImageActivity; the camera option starts TakePhotoBaseActivity; crop and camera both report
 * back under request 1003. On a 1003 result refreshAvatarState stores the cropped file path in
 * UserManager's cached value, shows the decoded picture and sets needUploadAvatar, which also
 * decides whether the top-bar button reads next or skip.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.album.AlbumActivity;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;
import com.renvozo.shanliao.app.common.CropImageActivity;

import java.io.File;

/**
 * ==============================================================================================
 * <p>
 * 上传角色头像页。
 * </p>
 * <p>
 * ==============================================================================================
 */
public class RegisterAvatarFragment extends BaseFragment {
    
    private RelativeLayout topBarLeftLayout;
    private RelativeLayout topBarRightLayout;
    
    private TextView topBarTitleText;
    private TextView topBarRightText;
    private TextView describeText;
    
    private ImageView avatarImage;
    
    /**
     * Created on the first showAvatarDialog call and reused; AlbumClickListener and
     * CameraPermissionListener dismiss it after launching the picker or the camera.
     */
    CoverCropDialog cropDialog;
    
    String roleName;
    String roleAvatar;
    int roleId;
    /**
     * True only after refreshAvatarState has decoded a cropped picture; false when none was found.
     */
    boolean needUploadAvatar = false;
    Context context;
    
    public static RegisterAvatarFragment newInstance() {
        return new RegisterAvatarFragment();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_set_avatar, container, false);
        return view;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getContext();
        // role_id falls back to 0 when the intent lacks it; a missing role_name is formatted as
        // "null" by String.format.
        roleId = getActivity().getIntent().getIntExtra("role_id", 0);
        roleName = getActivity().getIntent().getStringExtra("role_name");
        roleAvatar = getActivity().getIntent().getStringExtra("role_avatar");
        bindViews();
        setupViews();
        bindClickListeners();
    }
    
    private void bindViews() {
        topBarLeftLayout = (RelativeLayout) findViewByIdSafe(R.id.top_bar_left_rl);
        topBarRightLayout = (RelativeLayout) findViewByIdSafe(R.id.top_bar_right_rl);
        topBarRightText = (TextView) findViewByIdSafe(R.id.top_bar_right_tv);
        topBarTitleText = (TextView) findViewByIdSafe(R.id.top_bar_title_tv);
        avatarImage = (ImageView) findViewByIdSafe(R.id.register_avatar_iv);
        describeText = (TextView) findViewByIdSafe(R.id.register_avatar_describe_tv);
    }
    
    private void setupViews() {
        topBarLeftLayout.setVisibility(View.VISIBLE);
        topBarRightText.setVisibility(View.VISIBLE);
        topBarRightText.setText(getString(R.string.register_role_avatar_jump));
        topBarTitleText.setText(getString(R.string.register_role_avatar_upload));
        describeText.setText(String.format(getString(R.string.register_role_avatar_name), roleName));
    }
    
    private void bindClickListeners() {
        topBarLeftLayout.setOnClickListener(new BackClickListener(this));
        topBarRightLayout.setOnClickListener(new NextClickListener(this));
        avatarImage.setOnClickListener(new AvatarClickListener(this));
    }
    
    public void showAvatarDialog() {
        // Built once, so the pick and take-photo listeners are attached only on the first show.
        if (cropDialog == null) {
            cropDialog = new CoverCropDialog(context, avatarImage);
            cropDialog.setPickListener(new AlbumClickListener(this));
            cropDialog.setTakePhotoListener(new CameraClickListener(this));
        }
        cropDialog.show();
    }
    
    /**
     * 弹窗显示时关闭弹窗，否则结束页面
     */
    public void dismissDialogOrFinish() {
        // A call first closes an open dialog; only when no dialog is showing does it finish the
        // activity.
        if (cropDialog != null && cropDialog.isShowing()) {
            cropDialog.dismiss();
        } else {
            getActivity().finish();
        }
    }
    
    public void openAlbum() {
        startActivityForResult(new Intent(context, AlbumActivity.class), 1001);
    }


    final void openCamera() {
        // getStoragePath may fall back to internal storage and shows a toast when it does; the
        // directory is created if missing.
        String avatarDir = StorageHelper.getStoragePath();
        File file = new File(avatarDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Removes any earlier result of the same name so that a stale picture is not taken for the
        // new capture.
        file = new File(avatarDir, "avatar_register_cliped");
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent(context, TakePhotoBaseActivity.class);
        // The camera screen receives the target directory and file name and reports back under
        // request 1003, the same code the crop screen uses.
        intent.putExtra("flag_code_take_photo", 3);
        intent.putExtra("avatar_dir", avatarDir);
        intent.putExtra("avatar_name", "avatar_register_cliped");
        intent.putExtra("extra_user_id", UserManager.getInstance().getUserId());
        startActivityForResult(intent, 1003);
    }
    
    public void cropPickedImage(String orgPath) {
        // Checks run in order: unreadable storage, then an empty path, then a missing file; each
        // shows a red toast and launches nothing.
        if (!StorageUtils.isExternalStorageReadable()) {
            ToastUtils.showRedToastRes(context, R.string.storagecard_inavailabel_loadpic_failed);
        } else {
            if (TextUtils.isEmpty(orgPath)) {
                ToastUtils.showRedToastRes(context, R.string.fail2loadpic_error);
                return;
            }
            File orgFile = new File(orgPath);
            if (!orgFile.exists()) {
                ToastUtils.showRedToastRes(context, R.string.fail2loadpic_error);
                return;
            }
            String avatarDir = StorageHelper.getStoragePath();
            File file = new File(avatarDir);
            // If the storage path exists as a plain file, it is removed so that mkdirs can create
            // a directory there.
            if (file.isFile()) {
                file.delete();
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra("ori_path", orgPath);
            // The save path is built by string concatenation, the same way refreshAvatarState
            // builds the path it decodes.
            intent.putExtra("save_path",
                    avatarDir + "avatar_register_cliped");
            startActivityForResult(intent, 1003);
        }
    }
    
    public void refreshAvatarState() {
        UserManager um = UserManager.getInstance();
        String avatarDir = StorageHelper.getStoragePath();
        String clipFiles = avatarDir + "avatar_register_cliped";
        // Storing the path in UserManager's cached value lets saveRole upload this file later; the
        // path is stored even when decoding fails.
        um.setCachedValue(clipFiles);
        // decodeFile returns null when the file is missing or cannot be decoded as an image, which
        // selects the skip branch.
        Bitmap bitmap = BitmapFactory.decodeFile(um.getCachedValue());
        if (bitmap != null) {
            avatarImage.setImageBitmap(bitmap);
            avatarImage.setScaleType(ImageView.ScaleType.FIT_XY);
            topBarRightText.setText(getString(R.string.register_role_avatar_next));
            needUploadAvatar = true;
        } else {
            topBarRightText.setText(getString(R.string.register_role_avatar_jump));
            needUploadAvatar = false;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Only an OK result with data is used; an empty selected path is ignored, and any
                // other path goes on to cropping.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String path = data.getStringExtra("alum_selected_path");
                    if (!TextUtils.isEmpty(path)) {
                        cropPickedImage(path);
                    }
                }
                break;
            case 1003:
                // For request 1003, the presence of data decides that a cropped picture may exist;
                // resultCode is not checked.
                if (data != null) {
                    //裁剪头像
                    refreshAvatarState();
                } else if (resultCode == 1006) {
                    // With no data, result code 1006 sends the user back to the album picker; any
                    // other code does nothing.
                    openAlbum();
                }
                break;
        }
    }
    
}
