/*
 * Shared base for the rp circle edit screens: it binds the top bar, cover and intro/rule fields,
 * turns presenter callbacks into toasts, and runs the cover image pipeline. A cover tap opens
 * CoverCropDialog. Its album option goes through request 1001 and then a crop activity, its camera
 * option goes straight to request 1003, and an OK 1003 result copies the clipped file and stores
 * that path in coverUrl. Subclasses supply the name and the complete/unsaved checks, which
 * updateSubmitState and handleBackPressed use to enable submit or to ask before leaving.
 * onViewCreated fixes the setup order: bind, set up, then attach listeners.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.album.AlbumActivity;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;
import com.renvozo.shanliao.app.common.CropImageActivity;
import com.renvozo.shanliao.app.rpcircle.create.activity.RpCircleRoleInvitedActivity;
import com.renvozo.shanliao.widget.NameEditText;
import com.renvozo.shanliao.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.io.IOException;

public abstract class BaseRpCircleEditFragment extends BaseFragment
        implements RoleInviteContract.RoleInvitePresenter {

    /**
     * Cover crop dialog
     */
    CoverCropDialog coverCropDialog;

    /**
     * This becomes true only after an enable runnable has run on the main thread.
     * updateSubmitState clears it at once when input is incomplete.
     */
    protected boolean submitEnabled = false;

    //region UI
    /**
     * Top bar right RelativeLayout
     */
    protected RelativeLayout topBarRight2;

    /**
     * Top bar left RelativeLayout
     */
    protected RelativeLayout topBarLeft5;

    /**
     * Top bar left TextView
     */
    protected TextView topBarLeftText2;

    /**
     * Title
     */
    protected TextView titleText;

    /**
     * Top bar right TextView
     */
    protected TextView rightText;

    /**
     * Cover
     */
    protected RoundImageView coverView;

    /**
     * Intro
     */
    protected NameEditText introEdit;

    /**
     * Intro limitation tips
     */
    protected TextView introLimitTips;

    /**
     * Rule
     */
    protected NameEditText ruleEdit;

    /**
     * Rule limitation tips
     */
    protected TextView ruleLimitTips;

    /**
     * Rp circle scrollview
     */
    private ScrollView scrollView;

    /**
     * Rp circle content linearlayout
     */
    private LinearLayout contentLayout;
    //endregion

    /**
     * Cover url
     */
    protected String coverUrl;

    /**
     * Cropping box
     */
    protected RectF cropRect;

    //region Abstract
    /**
     * Circle name
     *
     * @return
     */
    abstract String getCircleName();

    /**
     * Has unsaved input or not
     *
     * @return
     */
    protected abstract boolean hasUnsavedInput();

    /**
     * Input complete or not
     *
     * @return
     */
    protected abstract boolean isInputComplete();
    //endregion

    static void openAlbumFor(BaseRpCircleEditFragment fragment) {
        // This lets listener classes in the package reach the private openAlbum.
        fragment.openAlbum();
    }

    static void openCameraFor(BaseRpCircleEditFragment fragment) {
        // This lets listener classes in the package reach the private openCamera.
        fragment.openCamera();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so no layout params from the container are
        // applied to the root view.
        return inflater.inflate(R.layout.fragment_rp_circle_edit, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first because setupViews and setListeners dereference the bound
        // views. Subclasses override each step and call super.
        bindViews(view);
        setupViews();
        setListeners();
    }

    /**
     * Cover url
     *
     * @ return
     */
    public String getCoverUrl() {
        return this.coverUrl;
    }

    /**
     * Circle intro content
     *
     * @ return
     */
    public String getIntro() {
        return this.introEdit.getText().toString();
    }

    /**
     * Circle rule content
     *
     * @ return
     */
    public String getRule() {
        return this.ruleEdit.getText().toString();
    }

    //region RoleInviteContract.RoleInvitePresenter implements
    @Override
    public void showNameSensitive() {
        // Each presenter callback here maps to a fixed toast.
        ToastUtils.showGrayToast(context, getString(R.string.rp_circle_edit_name_sensitive));
    }

    @Override
    public void showIntroSensitive() {
        ToastUtils.showGrayToast(context, getString(R.string.rp_circle_edit_intro_sensitive));
    }

    @Override
    public void showRuleSensitive() {
        ToastUtils.showGrayToast(context, getString(R.string.rp_circle_edit_rule_sensitive));
    }

    @Override
    public void showCreateError() {
        ToastUtils.showGrayToast(context, getString(R.string.rp_circle_edit_create_error));
    }

    @Override
    public void showToast(String tips) {
        ToastUtils.showGrayToast(context, tips);
    }

    @Override
    public void dismissLoading() {
        dismissDialog();
    }

    @Override
    public void inviteUser(UserEntity user) {
        // This closes the loading dialog, then passes every entered field plus the chosen user to
        // the invited-role activity.
        dismissDialog();
        Intent intent = new Intent();
        intent.setClass(getActivity(), RpCircleRoleInvitedActivity.class);
        intent.putExtra("rp_circle_cover", getCoverUrl());
        intent.putExtra("rp_circle_name", getCircleName());
        intent.putExtra("rp_circle_description", getIntro());
        intent.putExtra("rp_circle_rule", getRule());
        // The user is passed as a Parcelable, so the entity must implement it or the cast throws.
        intent.putExtra("rp_role_entity", (Parcelable) user);
        startActivity(intent);
    }
    //endregion

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The album result 1001 leads to cropping, which itself returns under 1003. The camera
        // also returns under 1003, so both paths end in handleClippedImage.
        switch (requestCode) {
            case 1001: {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String oriPath = data.getStringExtra("alum_selected_path");
                    if (!TextUtils.isEmpty(oriPath)) {
                        cropImage(oriPath);
                    }
                }
            }
            break;
            case 1003: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String clippedPath = data.getStringExtra("clip_path");
                        if (!TextUtils.isEmpty(clippedPath)) {
                            handleClippedImage(clippedPath);
                        }
                    }
                } else if (resultCode == 1006) {
                    // A 1006 result from the 1003 activity reopens the album, which starts the
                    // 1001 path again.
                    openAlbum();
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover destruction before onViewCreated has bound the views.
        if (introEdit != null) {
            introEdit.releaseListeners();
        }
        if (ruleEdit != null) {
            ruleEdit.releaseListeners();
        }
    }

    /**
     * Bind views
     *
     * @param view
     */
    protected void bindViews(View view) {
        // Top bar
        topBarLeft5 = (RelativeLayout) view.findViewById(R.id.top_bar_left_rl);
        topBarRight2 = (RelativeLayout) view.findViewById(R.id.top_bar_right_rl);
        topBarLeftText2 = (TextView) view.findViewById(R.id.top_bar_left_tv);
        titleText = (TextView) view.findViewById(R.id.top_bar_title_tv);
        rightText = (TextView) view.findViewById(R.id.top_bar_right_tv);
        // Submit starts out non-clickable. Later changes to clickability go through topBarRight2
        // in updateSubmitState and the enable runnables.
        rightText.setClickable(false);

        // ImageView
        coverView = (RoundImageView) view.findViewById(R.id.rp_circle_edit_cover_iv);

        // EditText
        introEdit = (NameEditText) view.findViewById(R.id.rp_circle_edit_intro_et);
        introLimitTips = (TextView) view.findViewById(R.id.rp_circle_edit_intro_limit_tips_tv);
        ruleEdit = (NameEditText) view.findViewById(R.id.rp_circle_edit_rule_et);
        ruleLimitTips = (TextView) view.findViewById(R.id.rp_circle_edit_rule_limit_tips_tv);

        // Rp circle scrollview
        scrollView = (ScrollView) view.findViewById(R.id.rp_circle_edit_sv);
        contentLayout = (LinearLayout) view.findViewById(R.id.rp_circle_edit_content_ll);
    }

    /**
     * Setup views
     */
    protected void setupViews() {
        titleText.setText(getString(R.string.rp_circle_create_circle_title));
        rightText.setTextColor(Color.WHITE);
        rightText.setText(getString(R.string.register_next));

        introEdit.setNameTextType(NameEditText.NameType.NICK_NAME);
        // The max lengths of 600 and 2000 match the raw thresholds the text watchers use, which
        // are twice the displayed limits of 300 and 1000 because buildLimitText halves the length.
        introEdit.setMaxLength(600);
        introEdit.disableClearIcon();
        ruleEdit.setNameTextType(NameEditText.NameType.NICK_NAME);
        ruleEdit.setMaxLength(2000);
        ruleEdit.disableClearIcon();

        // The counters are filled once here. Later updates come from the subclass's text watchers.
        introLimitTips.setText(buildLimitText(NameEditText.getNameLength(introEdit.getEditableText().toString()), 300));
        ruleLimitTips.setText(buildLimitText(NameEditText.getNameLength(ruleEdit.getEditableText().toString()), 1000));

        // Compute crop rect
        this.cropRect = computeCropRect();
    }

    /**
     * Set listeners
     */
    protected void setListeners() {
        // Subclasses attach the text watchers and top-bar listeners after calling this.
        coverView.setOnClickListener(new CoverClickListener(this));
        contentLayout.setOnClickListener(new ContentClickListener(this));
    }

    /**
     * Handle clipped image
     *
     * @param path
     */
    protected void handleClippedImage(String path) {
        File file = new File(path);
        // A missing or zero-length clipped file is rejected with a toast, and coverUrl is left
        // unchanged.
        if (file.exists() && file.length() != 0) {
            String userId = String.valueOf((UserManager.getInstance().getUserId()));
            // Each call makes a new file under the user's head directory, named with the user id
            // plus the current millisecond time, so every clip gets a fresh cover path.
            File bitmap = new File(FilePathHelper.getHeadPath(userId) + userId + System.currentTimeMillis());
            if (!bitmap.exists()) {
                try {
                    bitmap.createNewFile();
                } catch (IOException e) {
                }
            }
            FileUtils.copyFile(file, bitmap);
            // The clipped file is deleted after copying, so only the timestamped copy remains.
            file.delete();
            // This stores the copy's absolute path, which loadCoverImage wraps with the file
            // scheme.
            this.coverUrl = bitmap.getAbsolutePath();
            loadCoverImage();
            // A cover can complete the input, so submit is re-evaluated after coverUrl changes.
            updateSubmitState();
        } else {
            ToastUtils.showGrayToastRes(context, R.string.upload_head_not_exist);
        }
    }

    /**
     * Compute cropping box
     * <p>
     * <p>Cover height with aspect ratio of 16:7.
     *
     * @return
     */
    private RectF computeCropRect() {
        RectF rectF = new RectF();
        Point point = ScreenUtils.getScreenSize(getContext());
        int screenWidth = point.x;
        int displayHeight = point.y - ScreenUtils.getStatusBarHeight(getContext());
        // For a 16:7 cover, a 1080x1920 screen with a 60px status bar gives coverHeight 1080*7/16
        // = 472 with integer division, top = (1860-472)/2 = 694, and bottom = 1166.
        int coverHeight = screenWidth * 7 / 16;
        rectF.left = 0;
        rectF.top = Math.abs((displayHeight - coverHeight) / 2);
        rectF.right = screenWidth;
        rectF.bottom = rectF.top + coverHeight;

        return rectF;
    }

    /**
     * Show cover picker dialog
     */
    protected void showCoverPicker() {
        // The dialog is created once, sized to the crop rect's width and cover height. Later calls
        // only refresh the preview and show it again.
        if (coverCropDialog == null) {
            coverCropDialog = new CoverCropDialog(context, coverView,
                    (int) cropRect.right, (int) (cropRect.bottom - cropRect.top));
            coverCropDialog.setPickListener(new AlbumPickListener(this));
            coverCropDialog.setTakePhotoListener(new CoverOptionsListener(this));
        }

        if (!TextUtils.isEmpty(coverUrl)) {
            String path = coverUrl;
            // Local paths get the image loader's file scheme, while http(s) URLs are passed
            // through as they are.
            if (!coverUrl.startsWith("http") && !coverUrl.startsWith("https")) {
                path = ImageDownloader.Scheme.FILE.wrap(coverUrl);
            }
            coverCropDialog.displayAvatar(path);
        }
        coverCropDialog.show();
    }

    /**
     * Open album
     */
    private void openAlbum() {
        // The result returns as 1001, with the chosen path in alum_selected_path.
        Intent intent = new Intent(context, AlbumActivity.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * Open camera
     */
    private void openCamera() {
        // 删除原图
        String userId = String.valueOf((UserManager.getInstance().getUserId()));
        File dir = new File(FilePathHelper.getHeadPath(userId));
        // This deletes an earlier original camera image in the user's head directory before the
        // camera runs again.
        File origin = new File(dir, "avatar_orgin");
        if (origin.exists()) {
            origin.delete();
        }
        Intent intent = new Intent(context, TakePhotoBaseActivity.class);
        intent.putExtra("flag_code_take_photo", 8);
        intent.putExtra("extra_user_id", userId);
        // The camera screen gets the same crop rect as the crop screen, and its result arrives as
        // 1003.
        intent.putExtra("take_photo_crop_rect", cropRect);
        startActivityForResult(intent, 1003);
    }

    /**
     * Cropping image
     *
     * @param path creating cover image from an original image path
     */
    private void cropImage(String path) {
        // The checks run in order: storage readable, non-empty path, file exists. Each failure
        // shows a toast and returns without starting the crop.
        if (!StorageUtils.isExternalStorageReadable()) {
            ToastUtils.showGrayToastRes(context, R.string.storagecard_inavailabel_loadpic_failed);
            return;
        }

        if (TextUtils.isEmpty(path)) {
            ToastUtils.showGrayToastRes(context, R.string.fail2loadpic_error);
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showGrayToastRes(context, R.string.fail2loadpic_error);
            return;
        }

        Intent intent = new Intent(context, CropImageActivity.class);
        intent.putExtra("crop_rectf", cropRect);
        intent.putExtra("ori_path", path);
        // This is a fixed file name per user. handleClippedImage later copies whatever path comes
        // back in clip_path to a unique file and deletes the original.
        intent.putExtra("save_path",
                FilePathHelper.getHeadPath(String.valueOf((UserManager.getInstance().getUserId()))) + "avatar_cliped");
        startActivityForResult(intent, 1003);
    }

    /**
     * Build limitation text
     *
     * @param limitation current input length
     * @return
     */
    protected String buildLimitText(int limitation, int maxLimitation) {
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        // The length is halved and rounded up: 7 gives 3 + 1 = 4, shown as (4/300), and 0 gives
        // (0/max).
        sb.append(limitation / 2 + limitation % 2);
        sb.append("/");
        sb.append(maxLimitation);
        sb.append(")");

        return sb.toString();
    }

    /**
     * Set textview content color
     *
     * @param textView
     * @param textColorExceed
     * @param textColor
     * @param nickNameLength
     * @param limit
     */
    protected void setCountColor(TextView textView, int textColorExceed, int textColor, int nickNameLength, int limit) {
        // Only a strictly greater length counts as exceeding, so a length equal to limit keeps the
        // normal color.
        if (nickNameLength > limit) {
            textView.setTextColor(textColorExceed);
        } else {
            textView.setTextColor(textColor);
        }
    }

    private CommonDialog confirmDialog;

    /**
     * Show confirm/cancel dialog
     *
     * @param listener
     */
    protected void showConfirmDialog(View.OnClickListener listener) {
        // A new dialog is built on each call. Because it is non-cancelable, back presses and
        // outside taps don't close it, and the passed listener becomes its confirm action.
        confirmDialog = new CommonDialog(context, R.style.common_dialog);
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setCancelable(false);
        confirmDialog.setMessage(R.string.rp_circle_edit_cancel_edit);
        confirmDialog.setPositiveText(R.string.ok);
        confirmDialog.setNegativeText(R.string.cancel);
        confirmDialog.setConfirmListener(listener);
        confirmDialog.show();
    }

    /**
     * Handle back press
     *
     * @return false if handled
     */
    public boolean handleBackPressed() {
        // This returns true only when no cover dialog is showing and nothing is unsaved, which
        // tells the caller to exit. In every other case the press was consumed here.
        boolean toExit = false;

        if (coverCropDialog != null && coverCropDialog.isShowing()) {
            // 返回键关闭截图选择框
            coverCropDialog.dismiss();
        } else {
            if (hasUnsavedInput()) {
                showConfirmDialog(new ExitClickListener2(this));
            } else {
                toExit = true;
            }
        }

        return toExit;
    }

    /**
     * Update submit state
     */
    protected void updateSubmitState() {
        // Enabling is posted to the main thread via SubmitEnableRunnable, while disabling happens
        // directly on the calling thread. Alpha 0x66 dims the text, compared with 255 when
        // enabled.
        if (isInputComplete()) {
            ThreadHelper.getInstance().postToMain(new SubmitEnableRunnable(this));
        } else {
            submitEnabled = false;
            setTextAlpha(rightText, 0x66);
            topBarRight2.setClickable(false);
        }
    }

    /**
     * Load image
     */
    protected void loadCoverImage() {
        // coverUrl is always wrapped with the file scheme, so a local path is expected here, such
        // as the copy made in handleClippedImage.
        ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(coverUrl), coverView, new CoverLoadingListener(this));
    }

    /**
     * Enable submit on the main thread
     */
    protected void postEnableSubmit() {
        // This posts the same enable work as the complete branch of updateSubmitState, without
        // checking the input.
        ThreadHelper.getInstance().postToMain(new SubmitEnableDelayRunnable(this));
    }
}
