/*
 * Collects the gender, lucky colour and optional avatar for registration, keeps them in the
 * UserSession singleton, and opens the next registration page with them as extras. onCreate runs
 * initData, then initViews, then bindListeners. Views read avatarFile and luckyColorIndex, and
 * listeners need the views, so that order must hold. onStart copies any saved choices back from
 * the session each time the page becomes visible. An avatar comes either from the album (request
 * 1001), which leads to a crop (request 1003), or straight from the camera (also 1003). In both
 * cases the image ends at one fixed file that showCroppedAvatar decodes. A "registerFinish"
 * broadcast finishes the page, and public static wrappers at the end expose private operations to
 * other classes.
 */
package com.renvozo.shanliao.app.register.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.album.AlbumActivity;
import com.renvozo.shanliao.app.common.CropImageActivity;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;

import java.io.File;
import java.util.Random;

import unnamed.AnimationUtils2;
import unnamed.AppPaths;
import unnamed.CoverCropDialog;
import unnamed.ImageUtils;
import unnamed.CameraConstants;
import unnamed.ColorPickerAdapter;
import unnamed.KeyboardUtil;
import unnamed.AvatarColor;
import unnamed.MainInfoAvatarClickListener;
import unnamed.MainInfoAvatarDialogListener;
import unnamed.MainInfoCancelListener;
import unnamed.MainInfoConfirmListener;
import unnamed.MainInfoDialogItemListener;
import unnamed.MainInfoFemaleClickListener;
import unnamed.MainInfoGalleryItemListener;
import unnamed.MainInfoMaleClickListener;
import unnamed.MainInfoNextButtonClickListener;
import unnamed.MainInfoNextClickListener;
import unnamed.MainInfoSwipeClickListener;
import unnamed.MainInfoTouchListener;
import unnamed.StorageUtil;
import unnamed.ToastUtils;
import unnamed.UserSession;

public class AddUserMainInfoActivity extends BaseActivity {

    /**
     * Root layout of the page. bindListeners gives it a touch listener.
     */
    private RelativeLayout mainContainer;

    private ImageView swipeNextView;
    private TextView swipeNextText;
    // 男
    private LinearLayout maleLayout;
    // 女
    private LinearLayout femaleLayout;

    /**
     * Endless vertical bounce on the swipe-next arrow. It is started in onResume, then cancelled
     * and nulled in onDestroy.
     */
    private ObjectAnimator swipeAnimator;

    private ImageView avatarView;
    // 从相册选择图片裁剪后，才是真实头像，那么原来的预览图隐藏
    private ImageView avatarRelativeView;

    /**
     * Fixed location of the cropped or captured avatar. Whether this file exists decides if the
     * placeholder preview is hidden.
     */
    private File avatarFile;

    private Context context;
    private CoverCropDialog avatarDialog;

    /**
     * Registered in bindListeners and unregistered in onDestroy, which also sets it back to null.
     */
    private BroadcastReceiver registerFinishReceiver;

    // 幸运色
    private int luckyColorIndex;
    /**
     * Horizontal strip of colour swatches. Its positions are used directly as AvatarColor ids.
     */
    private Gallery luckyColorGallery;
    private ColorPickerAdapter galleryAdapter;

    // 性别
    private int gender;
    // 选择性别
    private boolean genderChosen;

    // 登录页面传入的初始登录token
    private String loginToken;

    @Override
    public void onCreate(Bundle onSavedInstanceState) {
        super.onCreate(onSavedInstanceState);
        setContentView(R.layout.activity_add_user_main_info);

        initData();
        initViews();
        bindListeners();
    }

    // ----------------------------------------------------------------
    private void initData() {
        context = this;
        // Gender starts as Unkown, which goNext rejects. initViews then calls setGender(true), so
        // male is preselected on screen.
        gender = UserEntity.Gender.Unkown.getValue();
        Random random = new Random();
        // Picks a random starting index in [0, AvatarColor.count()). A value restored from the
        // session in onStart replaces it.
        luckyColorIndex = random.nextInt(AvatarColor.count());

        // Token handed over by the login page. It is only forwarded to the next page.
        loginToken = getIntent().getStringExtra("initial_login_token");

        UserSession session = UserSession.getInstance();
        // The session avatar path always points at the same fixed file name. A file left there by
        // an earlier attempt is picked up as the current avatar.
        session.setAvatarPath(AppPaths.getAvatarDir() + "avatar_register_cliped");
        avatarFile = new File(session.getAvatarPath());
    }

    private void initViews() {
        // 2.1 设置标题栏
        initTopBar();
        setTopBarTitle(R.string.register_additional_information);
        setTopBarLeftText(R.string.cancel);
        setTopBarBackgroundColor(getResources().getColor(R.color.white));
        setTopBarRightVisible(true);
        setTopBarRightText(R.string.register_next);
        setTopBarRightTextColor(getResources().getColor(R.color.black));

        mainContainer = (RelativeLayout) findViewById(R.id.user_main_container);
        // 2.滑动到 下一步 视图
        swipeNextView = (ImageView) findViewById(R.id.swipe_next_rl);
        swipeNextText = (TextView) findViewById(R.id.swipe_next_tv);
        // Measuring with 0, 0 (UNSPECIFIED) gives a height before layout has run. The bounce moves
        // a quarter of that height each 1000 ms cycle, so an 80 px arrow moves 20 px.
        swipeNextView.measure(0, 0);
        swipeAnimator = AnimationUtils2.createVerticalBounce(swipeNextView, swipeNextView.getMeasuredHeight() / 4, 1000);
        swipeAnimator.setRepeatMode(ValueAnimator.RESTART);
        // With RESTART and Integer.MAX_VALUE repeats, the animation keeps looping until onDestroy
        // cancels it.
        swipeAnimator.setRepeatCount(Integer.MAX_VALUE);
        // 3.头像与性别选择
        avatarView = (ImageView) findViewById(R.id.acct_avatar_iv);
        // 如果有头像，那么头像预览图就不显示
        avatarRelativeView = (ImageView) findViewById(R.id.acct_avatar_relative_iv);
        // An avatar file already on disk replaces the placeholder from the start.
        if (avatarFile != null && avatarFile.exists()) {
            avatarRelativeView.setVisibility(View.GONE);
        }
        maleLayout = (LinearLayout) findViewById(R.id.male_ll);
        femaleLayout = (LinearLayout) findViewById(R.id.femail_ll);
        // Preselects male, which also sets genderChosen and marks the swipe arrow as selected.
        setGender(true);
        // 6.幸运色
        luckyColorGallery = (Gallery) findViewById(R.id.gallery);
        galleryAdapter = new ColorPickerAdapter(context);
        // The adapter highlight and the gallery's centred item are both set to the same random
        // index so that they agree.
        galleryAdapter.setSelectedPosition(luckyColorIndex);
        luckyColorGallery.setAdapter(galleryAdapter);
        luckyColorGallery.setSelection(luckyColorIndex);
        // 滑动时两颜色块之间的间距
        int padding = 8;
        // Gap in pixels between neighbouring colour swatches.
        luckyColorGallery.setSpacing(padding);

    }

    private void bindListeners() {
        swipeNextView.setOnClickListener(new MainInfoNextClickListener(this));
        swipeNextText.setOnClickListener(new MainInfoFemaleClickListener(this));
        maleLayout.setOnClickListener(new MainInfoMaleClickListener(this));
        femaleLayout.setOnClickListener(new MainInfoSwipeClickListener(this));
        topBarLeftLayout.setOnClickListener(new MainInfoAvatarClickListener(this));
        topBarRightLayout.setOnClickListener(new MainInfoNextButtonClickListener(this));
        luckyColorGallery.setOnItemSelectedListener(
                new MainInfoGalleryItemListener(this));
        mainContainer.setOnTouchListener(new MainInfoTouchListener(this, context));

        // Registering here ties the receiver's lifetime to onCreate through onDestroy.
        registerFinishReceiver();
    }

    private void goNext() {
        // Unkown means no gender was ever set. The user gets a prompt and nothing is saved.
        if (gender == UserEntity.Gender.Unkown.getValue()) {
            ToastUtils.showShort(context, R.string.register_additional_information_gender_select);
        } else {
            UserSession session = UserSession.getInstance();
            session.setGender(gender);
            // Converts the gallery index to an AvatarColor before storing it in the session. The
            // raw index is also passed as an extra.
            session.setLuckyColor(AvatarColor.fromId(luckyColorIndex));
            if (genderChosen) {
                Intent intent = new Intent(this, AddUserExtraInfoActivity.class);
                intent.putExtra("initial_login_token", loginToken);
                intent.putExtra("gender", gender);
                intent.putExtra("luckyColorIndex", luckyColorIndex);
                startActivityWithAnim(intent, R.anim.slide_in_down, R.anim.slide_out_up, false);
            }
        }
    }

    /**
     * Listens for the "registerFinish" action, which AddUserNameActivity broadcasts in
     * sendRegisterFinishBroadcast.
     */
    private void registerFinishReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("registerFinish");
        registerFinishReceiver = new RegisterFinishReceiver();
        registerReceiver(registerFinishReceiver, intentFilter);

    }

    /**
     * Keeps the two gender layouts mutually exclusive: true selects male and clears female, false
     * does the opposite. Any call marks a choice as made.
     */
    private void setGender(boolean male) {
        maleLayout.setSelected(male);
        femaleLayout.setSelected(!male);
        gender = (male ? UserEntity.Gender.Male.getValue() : UserEntity.Gender.Female.getValue());
        swipeNextView.setSelected(true);
        genderChosen = true;
    }

    /**
     * The avatar dialog is created once and reused on later calls. The keyboard is hidden first so
     * it does not cover the dialog.
     */
    public void onChangeHeader(View view) {
        KeyboardUtil.hideKeyboard(context);
        if (avatarDialog == null) {
            avatarDialog = new CoverCropDialog(context, avatarView);
            avatarDialog.setPickListener(new MainInfoDialogItemListener(this));
            avatarDialog.setTakePhotoListener(new MainInfoAvatarDialogListener(this));
        }
        avatarDialog.show();
    }

    private void startAlbum() {
        Intent albumIntent = new Intent(context, AlbumActivity.class);
        // Request code 1001 routes the album result to cropPicture in onActivityResult.
        startActivityForResult(albumIntent, 1001);
    }

    private void startTakePhoto() {
        String avatarDir = AppPaths.getAvatarDir();
        File dir = new File(avatarDir);
        // Makes sure the avatar directory exists before the camera page is asked to write into it.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String avatarName = "avatar_register_cliped";
        File tmpFile = new File(avatarDir, avatarName);
        // Removes any earlier avatar. If no new capture is saved, showCroppedAvatar then decodes
        // nothing and shows the "not exist" toast rather than an old image.
        if (tmpFile.exists()) {
            tmpFile.delete();
        }
        Intent takePhotoIntent = new Intent(context, TakePhotoBaseActivity.class);
        takePhotoIntent.putExtra("flag_code_take_photo", CameraConstants.TAKE_PHOTO_AVATAR);
        takePhotoIntent.putExtra("avatar_dir", avatarDir);
        takePhotoIntent.putExtra("avatar_name", avatarName);
        takePhotoIntent.putExtra("extra_user_name", UserSession.getInstance().getLoginAccount());
        // Shares request code 1003 with the crop step, so both results end in showCroppedAvatar.
        startActivityForResult(takePhotoIntent, 1003);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Restoring in onStart, not onCreate, refreshes the page when the user comes back from the
        // next page, the album or the camera.
        restoreState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The animator is created in initViews, so it is non-null here until onDestroy.
        swipeAnimator.start();
    }

    private void restoreState() {
        UserSession session = UserSession.getInstance();
        // 恢复性别
        int genderValue = session.getGender();
        // A saved Unkown value means nothing was chosen yet, so the current selection stays.
        if (genderValue != UserEntity.Gender.Unkown.getValue()) {
            setGender(genderValue == UserEntity.Gender.Male.getValue());
        }
        // 恢复幸运色
        AvatarColor luckyColor = session.getLuckyColor();
        if (luckyColor != null) {
            // The colour id is used as a gallery position, so AvatarColor ids must match adapter
            // positions. For example, id 2 selects the third swatch.
            int color = luckyColor.getId();
            galleryAdapter.setSelectedPosition(color);
            luckyColorGallery.setSelection(color);
            luckyColorIndex = color;
        }
        // 恢复头像
        if (avatarFile != null && avatarFile.exists()) {
            ImageUtils.loadImage(avatarFile, avatarView);
            avatarRelativeView.setVisibility(View.GONE);
        }
    }

    // ----------------------------------------------------------------
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks and resets keep a repeated teardown from unregistering twice or
        // cancelling a released animator.
        if (registerFinishReceiver != null) {
            unregisterReceiver(registerFinishReceiver);
            registerFinishReceiver = null;
        }
        if (swipeAnimator != null) {
            swipeAnimator.cancel();
            swipeAnimator = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // Cropping starts only when the album returned OK with a non-empty path under the
                // key "alum_selected_path".
                if (resultCode == RESULT_OK && data != null) {
                    String originPath = data.getStringExtra("alum_selected_path");
                    if (!TextUtils.isEmpty(originPath)) {
                        cropPicture(originPath);
                    }
                }
                break;
            case 1003:
                // For 1003, non-null result data alone is taken to mean a new avatar is on disk.
                // Only when data is null is resultCode compared with 1006.
                if (data != null) {
                    showCroppedAvatar();
                } else if (resultCode == 1006) {
                    // 拍照页要求改用相册选图
                    startAlbum();
                }
                break;
            default:
                break;
        }
    }

    private void cropPicture(String originPath) {
        // Each failed precondition shows a toast and returns without starting the crop page.
        if (!StorageUtil.isExternalStorageAvailable()) {
            ToastUtils.showShort(context, R.string.storagecard_inavailabel_loadpic_failed);
            return;
        }

        if (TextUtils.isEmpty(originPath)) {
            ToastUtils.showShort(context, R.string.fail2loadpic_error);
            return;
        }

        File file = new File(originPath);
        if (!file.exists()) {
            ToastUtils.showShort(context, R.string.fail2loadpic_error);
            return;
        }

        String avatarDir = AppPaths.getAvatarDir();
        File dir = new File(avatarDir);
        // A plain file at the directory path would block mkdirs, so it is deleted first.
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        Intent CropIntent = new Intent(context, CropImageActivity.class);
        CropIntent.putExtra("ori_path", originPath);
        // The crop writes to the same fixed name that showCroppedAvatar decodes and that
        // AddUserNameActivity uploads.
        CropIntent.putExtra("save_path",
                avatarDir + "avatar_register_cliped");
        startActivityForResult(CropIntent, 1003);
    }

    private void showCroppedAvatar() {
        UserSession session = UserSession.getInstance();
        session.setAvatarPath(AppPaths.getAvatarDir() + "avatar_register_cliped");
        // decodeFile returns null when the file is missing or cannot be decoded. That null selects
        // the failure toast below.
        Bitmap bitmap = BitmapFactory.decodeFile(session.getAvatarPath());
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
            avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
            ToastUtils.showShort(context, R.string.upload_head_success);
        } else {
            ToastUtils.showShort(context, R.string.upload_head_not_exist);
        }
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes an open avatar dialog. Otherwise it opens the exit confirmation.
            // It never reaches the default finish.
            if (avatarDialog != null && avatarDialog.isShowing()) {
                avatarDialog.dismiss();
                return true;
            } else {
                // The exit dialog is shown, and the back press is consumed.
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        showConfirmDialog(getString(R.string.reminder),
                R.string.register_additional_information_back,
                R.string.cancel_replace,
                new MainInfoCancelListener(this),
                R.string.ok_replace,
                new MainInfoConfirmListener(this));
    }

    /**
     * Being an inner class, its finish() call closes this activity.
     */
    final class RegisterFinishReceiver extends BroadcastReceiver {

        private RegisterFinishReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the "registerFinish" action finishes the page.
            if ("registerFinish".equals(action)) {
                finish();
            }
        }
    }

    /**
     * Static wrapper so other classes can trigger goNext's validation and navigation.
     */
    public static void goNext(AddUserMainInfoActivity a) {
        a.goNext();
    }

    public static void setGender(AddUserMainInfoActivity a, boolean male) {
        a.setGender(male);
    }

    public static void showExitDialog(AddUserMainInfoActivity a) {
        a.showExitDialog();
    }

    public static void startAlbum(AddUserMainInfoActivity a) {
        a.startAlbum();
    }

    public static void startTakePhoto(AddUserMainInfoActivity a) {
        a.startTakePhoto();
    }

    /**
     * The dialog field is only set by onChangeHeader, so this must not be called before that
     * method has run.
     */
    public static void dismissAvatarDialog(AddUserMainInfoActivity a) {
        a.avatarDialog.dismiss();
    }

    /**
     * Updates the stored index and the adapter highlight. The Gallery's own selection is left
     * unchanged.
     */
    public static void selectLuckyColor(AddUserMainInfoActivity a, int index) {
        a.luckyColorIndex = index;
        a.galleryAdapter.setSelectedPosition(index);
    }
}
