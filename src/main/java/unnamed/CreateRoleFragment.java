/*
 * Create-role screen that gathers an avatar, a name and a description, and enables the top-bar
 * submit button only when all three are present. The avatar comes from the album (request 1001),
 * where a pick is cropped by CropImageActivity, or from the camera; both camera and crop return
 * under request 1003 to onCropResult, which decodes the fixed file "avatar_register_cliped" in the
 * avatar directory. The package's small listener classes call back into the package-private fields
 * and methods here. After a successful submit, the view locks every input and finishes its
 * activity two seconds later through the shared Handler.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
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
import com.renvozo.shanliao.widget.NameEditText;
import com.renvozo.shanliao.widget.RoundImageView;

import java.io.File;

public class CreateRoleFragment extends BaseFragment implements CreateRoleContract.View {

    private RelativeLayout topBarBg;
    //    top_bar_left_rl
    private RelativeLayout topBarLeft;
    //    top_bar_left_tv
    private TextView topBarLeftText;
    //    top_bar_title_tv
    private TextView topBarTitle;

    //    top_bar_right_tv
    private TextView topBarRightText;
    //    top_bar_right_rl
    private RelativeLayout topBarRight;

    //    myrole_create_role_avatar_rl
    private RelativeLayout avatarLayout;
    //    myrole_create_role_avatar_iv
    private RoundImageView avatarView;

    //    myrole_create_role_name_et
    NameEditText nameEdit;

    //    myrole_create_role_desciption_et
    NameEditText descriptionEdit;

    //    myrole_create_role_desciption_limit_tv
    private TextView descriptionLimit;


    //   -----------------------------data----------------------
    CoverCropDialog avatarDialog;

    /**
     * Set to true only in onCropResult, after the cropped file decodes to a bitmap.
     * refreshSubmitState, onBackPressedAction and TopBarBackListener read it to tell whether an
     * avatar was set.
     */
    boolean avatarChanged;

    CreateRoleContract.Presenter presenter;

    /**
     * Runs the delayed finish that disableInputs posts. onDestroy clears its queue and sets it to
     * null, which is why disableInputs checks for null.
     */
    private Handler handler = new Handler();

    @Override
    public void setPresenter(CreateRoleContract.Presenter presenter) {
        setPresenterImpl((CreateRoleContract.Presenter) presenter);
    }

    public static CreateRoleFragment newInstance() {
        return new CreateRoleFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myrole_create_new_role, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run first, because setupViews and bindListeners dereference the views
        // it looks up.
        initViews();
        setupViews();
        bindListeners();
    }

    /**
     * Looks up each widget once from the inflated layout; every later method relies on these
     * fields being set.
     */
    private void initViews() {
        topBarBg = (RelativeLayout) findViewByIdSafe(R.id.top_bar_bg_rl);
        topBarLeft = (RelativeLayout) findViewByIdSafe(R.id.top_bar_left_rl);
        topBarLeftText = (TextView) findViewByIdSafe(R.id.top_bar_left_tv);
        topBarTitle = (TextView) findViewByIdSafe(R.id.top_bar_title_tv);
        topBarRightText = (TextView) findViewByIdSafe(R.id.top_bar_right_tv);
        topBarRight = (RelativeLayout) findViewByIdSafe(R.id.top_bar_right_rl);

        avatarLayout = (RelativeLayout) findViewByIdSafe(R.id.myrole_create_role_avatar_rl);
        avatarView = (RoundImageView) findViewByIdSafe(R.id.myrole_create_role_avatar_iv);

        nameEdit = (NameEditText) findViewByIdSafe(R.id.myrole_create_role_name_et);
        descriptionEdit = (NameEditText) findViewByIdSafe(R.id.myrole_create_role_desciption_et);
        descriptionLimit = (TextView) findViewByIdSafe(R.id.myrole_create_role_desciption_limit_tv);
    }

    /**
     * The name gets focus and setMaxLength(40), the description setMaxLength(400), the same
     * numbers isInputValid compares against getNameLength.
     */
    private void setupViews() {
        initTopBar();
        nameEdit.requestFocus();
        nameEdit.setNameTextType(NameEditText.NameType.NICK_NAME);
        nameEdit.setMaxLength(40);
        nameEdit.disableClearIcon();

        descriptionEdit.setNameTextType(NameEditText.NameType.NICK_NAME);
        descriptionEdit.setMaxLength(400);
        descriptionEdit.disableClearIcon();

        // Seeds the counter with "0"; refreshSubmitState later rewrites it with the halved length.
        descriptionLimit.setText(String.format(getString(R.string.myrole_detail_create_role_description_limit), "0"));
    }


    /**
     * The submit button starts disabled, with the dimmed color that setSubmitEnabled(false) also
     * uses, and stays so until refreshSubmitState turns it on.
     */
    private void initTopBar() {
        topBarBg.setBackgroundColor(context.getResources().getColor(R.color.common_topbar_bg_color));
        topBarTitle.setText(context.getString(R.string.myrole_detail_create_role_topbar_title));
        topBarTitle.setTextColor(context.getResources().getColor(R.color.white));
        topBarLeftText.setBackgroundResource(R.drawable.top_bar_back_white);
        topBarRightText.setText(context.getString(R.string.myrole_detail_create_role_topbar_right_text));
        topBarRightText.setTextColor(context.getResources().getColor(R.color.seventy_per_trans_white));
        topBarRight.setEnabled(false);
    }

    /**
     * Each listener holds this fragment and calls back into it: the text watchers run
     * refreshSubmitState on every change, and the key listeners consume Enter.
     */
    private void bindListeners() {
        topBarLeft.setOnClickListener(new TopBarBackListener(this));
        topBarRight.setOnClickListener(new SubmitClickListener(this));

        avatarLayout.setOnClickListener(new AvatarClickListener(this));

        nameEdit.setTextChangeListener(new NameChangeWatcher(this));
        descriptionEdit.setTextChangeListener(new DescriptionChangeWatcher(this));

        nameEdit.setOnKeyListener(new NameKeyListener(this));
        descriptionEdit.setOnKeyListener(new DescriptionKeyListener(this));
    }

    /**
     * Checks the name before the description and shows at most one toast. A name length of 41 with
     * a description of 500 shows only the name toast and returns false. Returns true only when the
     * name is at most 40 and the description at most 400.
     */
    final boolean isInputValid() {
        boolean isValid = false;
        String nameStr = nameEdit.getText().toString();
        String descriptionStr = descriptionEdit.getText().toString();
        int letterNameLength = NameEditText.getNameLength(nameStr);
        int letterDescriptionLength = NameEditText.getNameLength(descriptionStr);
        if (letterNameLength > 40) {
            ToastUtils.showGrayToast(context, getString(R.string.myrole_detail_create_role_name_limite));
        } else if (letterDescriptionLength > 400) {
            ToastUtils.showGrayToast(context, getString(R.string.myrole_detail_create_role_description_limite));
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Builds the dialog on the first call and reuses it afterwards, so its album and camera
     * listeners are attached once.
     */
    public void showAvatarDialog() {
        if (avatarDialog == null) {
            avatarDialog = new CoverCropDialog(context, avatarView);
            avatarDialog.setPickListener(new AlbumOptionListener(this));
            avatarDialog.setTakePhotoListener(new CameraOptionListener(this));
        }
        avatarDialog.show();
    }

    /**
     * onActivityResult reads the album's chosen path from the "alum_selected_path" extra under
     * request 1001.
     */
    public void openAlbum() {
        Intent openAlumIntent = new Intent(context, AlbumActivity.class);
        startActivityForResult(openAlumIntent, 1001);
    }

    /**
     * Creates the avatar directory if needed and deletes any earlier "avatar_register_cliped"
     * file, so onCropResult cannot decode an old image. The camera returns under request 1003, the
     * crop's code too.
     */
    final void openCamera() {
        String imageRootDir = AppPaths.getAvatarDir();
        File imageRoot = new File(imageRootDir);
        if (!imageRoot.exists()) {
            imageRoot.mkdirs();
        }
        File clipedFile = new File(imageRootDir, "avatar_register_cliped");
        if (clipedFile.exists()) {
            clipedFile.delete();
        }
        Intent intent = new Intent(context, TakePhotoBaseActivity.class);
        intent.putExtra("flag_code_take_photo", 3);
        intent.putExtra("avatar_dir", imageRootDir);
        intent.putExtra("avatar_name", "avatar_register_cliped");
        intent.putExtra("extra_user_id", UserManager.getInstance().getUserId());
        startActivityForResult(intent, 1003);

    }

    /**
     * Steps in order: an open avatar dialog is just closed. Otherwise, any entered name or
     * description or a changed avatar hides the keyboard and asks for confirmation. With nothing
     * entered, the activity finishes at once.
     */
    public void onBackPressedAction() {
        int nicknameLength = NameEditText.getNameLength(nameEdit.getEditableText().toString());
        int desciptionLength = NameEditText.getNameLength(descriptionEdit.getEditableText().toString());
        if (avatarDialog != null && avatarDialog.isShowing()) {
            avatarDialog.dismiss();
        } else if (nicknameLength > 0 || desciptionLength > 0 || avatarChanged) {
            KeyboardUtils.hideKeyboard(context);
            showSimpleDialog("", getString(R.string.myrole_detail_create_role_exit), new LeaveFragmentListener(this));
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on RESULT_OK (-1), non-null data and a non-empty path, then calls cropAvatar;
        // any other album outcome is ignored.
        switch (requestCode) {
            case 1001: {
                if (resultCode == -1) {
                    if (data != null) {
                        String path = data.getStringExtra("alum_selected_path");
                        if (!TextUtils.isEmpty(path)) {
                            cropAvatar(path);
                            break;
                        }
                    }
                }
            }
            break;

            // Any non-null data counts as a finished image, whatever the result code. With no
            // data, result code 1006 reopens the album.
            case 1003: {
                if (data != null) {
                    onCropResult();

                } else if (resultCode == 1006) {
                    openAlbum();
                }
            }
            break;

            default:
                break;
        }


    }

    /**
     * Stores the cropped-file path as UserManager's cached value and decodes from it. If decoding
     * gives null, for example because the file is missing, the avatar, avatarChanged and submit
     * state stay unchanged.
     */
    public void onCropResult() {
        UserManager accountInfo = UserManager.getInstance();
        accountInfo.setCachedValue(AppPaths.getAvatarDir() + "avatar_register_cliped");
        Bitmap avatarBitmap = BitmapFactory.decodeFile(accountInfo.getCachedValue());
        if (avatarBitmap != null) {
            avatarView.setImageBitmap(avatarBitmap);
            avatarView.setScaleType(ImageView.ScaleType.FIT_XY);

            avatarChanged = true;
            refreshSubmitState();
        }
    }

    /**
     * Checks storage readability, then an empty path, then file existence, stopping with a red
     * toast at the first failure.
     */
    public void cropAvatar(String originalPath) {
        if (!StorageUtils.isExternalStorageReadable()) {
            ToastUtils.showRedToastRes(context, R.string.storagecard_inavailabel_loadpic_failed);
        } else if (TextUtils.isEmpty(originalPath)) {
            ToastUtils.showRedToastRes(context, R.string.fail2loadpic_error);
        } else if (!new File(originalPath).exists()) {
            ToastUtils.showRedToastRes(context, R.string.fail2loadpic_error);
        } else {
            String rootDir = AppPaths.getAvatarDir();
            File file = new File(rootDir);
            // A regular file sitting at the directory path is removed so mkdirs can create the
            // directory there.
            if (file.isFile()) {
                file.delete();
            }
            if (!file.exists()) {
                file.mkdirs();
            }
            Intent i = new Intent(context, CropImageActivity.class);
            i.putExtra("ori_path", originalPath);
            // This save path is the one onCropResult decodes, and request 1003 routes the result
            // there.
            i.putExtra("save_path", rootDir + "avatar_register_cliped");
            startActivityForResult(i, 1003);
        }
    }

    /**
     * Called on each text change and after a crop. Submit is enabled only when both lengths are
     * positive and avatarChanged is true.
     */
    final void refreshSubmitState() {
        int letterNameLength = NameEditText.getNameLength(this.nameEdit.getEditableText().toString());
        int letterDescriptLength = NameEditText.getNameLength(this.descriptionEdit.getEditableText().toString());
        if (letterNameLength <= 0 || letterDescriptLength <= 0 || !avatarChanged) {
            setSubmitEnabled(false);
        } else {
            setSubmitEnabled(true);
        }

        // Shows half the length, rounded up: a length of 5 shows 3, 4 shows 2, and 0 shows 0.
        int desciptionLength = (int) Math.ceil(letterDescriptLength / 2.0);

        descriptionLimit.setText(String.format(getString(R.string.myrole_detail_create_role_description_limit), String.valueOf(desciptionLength)));
    }

    private void setSubmitEnabled(boolean status) {
        topBarRight.setEnabled(status);
        topBarRight.setSelected(status);
        if (status) {
            topBarRightText.setTextColor(this.context.getResources().getColor(R.color.white));
        } else {
            topBarRightText.setTextColor(this.context.getResources().getColor(R.color.seventy_per_trans_white));
        }
    }

    @Override
    public void showLoading() {
        this.showLoadingDialog(getContext(), R.string.myrole_detail_create_role_loading);
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    @Override
    public void showMessage(String message, boolean isError) {
        if (isError) {
            ToastUtils.showRedToast(context, message);
        } else {
            ToastUtils.showGrayToast(context, message);
        }
    }

    /**
     * Locks back, submit, avatar and both fields while the activity waits 2000 ms to finish. No
     * finish is scheduled once onDestroy has nulled the handler.
     */
    @Override
    public void disableInputs() {
        topBarLeft.setEnabled(false);
        topBarRight.setEnabled(false);
        avatarLayout.setEnabled(false);
        nameEdit.setEnabled(false);
        descriptionEdit.setEnabled(false);
        if (handler != null) {
            handler.postDelayed(new FinishDelayRunnable(this), 2000L);
        }
    }

    @Override
    public void showRetryMessage() {
        ToastUtils.showRedToast(context, this.context.getString(R.string.register_role_signature_create_role_try_again));
    }

    public void setPresenterImpl(CreateRoleContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Clearing the queue stops a pending FinishDelayRunnable from running after destruction. The
     * edit texts are released only if initViews assigned them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (nameEdit != null) {
            nameEdit.release();
        }
        if (descriptionEdit != null) {
            descriptionEdit.release();
        }
    }
}
