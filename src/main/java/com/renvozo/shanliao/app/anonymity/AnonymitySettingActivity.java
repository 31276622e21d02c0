/*
 * Runs the settings screen for anonymous chat matching. It loads the cached SettingEntity and
 * shows target gender, age range, location and the chat switch. Edits go into a working copy,
 * while a cloned snapshot keeps the values the screen opened with. Leaving through the back key,
 * onBack or the close-chat dialog queues a signed offline request only when gender, age or
 * location differ from that snapshot, then sets a result telling whether the chat switch was
 * opened and whether gender or age changed. Changing the avatar goes from album or camera, through
 * cropping, to an upload whose reply stores the local file and the remote url and posts an
 * AvatarChangedEvent.
 */
package com.renvozo.shanliao.app.anonymity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.album.AlbumActivity;
import com.renvozo.shanliao.app.anonymity.entity.SettingEntity;
import com.renvozo.shanliao.app.common.CropImageActivity;
import com.renvozo.shanliao.app.common.camera.TakePhotoBaseActivity;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.app.common.offline.OfflineEntity;
import com.renvozo.shanliao.offline.model.OfflineRequest;
import com.renvozo.shanliao.widget.SwitchButton;
import com.renvozo.shanliao.widget.rangebar.RangeBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DensityUtils;
import unnamed.StorageUtil;
import unnamed.AnonymitySwitchType;
import unnamed.MatchHistory;
import unnamed.BoyButtonClickListener;
import unnamed.AnonymityCameraClickListener;
import unnamed.AnonymityAlbumClickListener;
import unnamed.DeleteAvatarClickListener;
import unnamed.AvatarPopupDismissListener;
import unnamed.AnonymityAvatarUploadListener;
import unnamed.AvatarDisplayRunnable;
import unnamed.UploadErrorRunnable;
import unnamed.GirlButtonClickListener;
import unnamed.CloseTipsCancelListener;
import unnamed.CloseTipsConfirmListener;
import unnamed.NoLimitButtonClickListener;
import unnamed.AgeRangeChangeListener;
import unnamed.LocationSwitchClickListener;
import unnamed.ChatModeSwitchClickListener;
import unnamed.AnonymityAvatarClickListener;
import unnamed.LaunchSettingsClickListener;
import unnamed.LocationErrorConfirmListener;
import unnamed.AvatarChangedEvent;
import unnamed.IdentityApi;
import unnamed.CameraConstants;
import unnamed.ServerConfig;
import unnamed.OfflineManager;
import unnamed.RequestSigner;
import unnamed.IdentityPrefs;
import unnamed.UserSession;
import unnamed.NearByQuery;
import unnamed.Logger;
import unnamed.Statistics;
import unnamed.ToastUtils;
import unnamed.AppContext;
import unnamed.CommonDialog;
import unnamed.HttpRequestHelper;
import unnamed.ErrorHandler;
import unnamed.AvatarPopup;
import org.greenrobot.eventbus.EventBus;
import unnamed.JsonMapper;

public class AnonymitySettingActivity extends BaseActivity {
    private final static String TAG = AnonymitySettingActivity.class.getSimpleName();

    /**
     * 目标性别 + 目标年龄 + 定位设置
     */
    private SettingEntity setting;
    /**
     * Clone of setting taken in initSetting. saveSetting and putResult compare against it, and
     * nothing in this class reassigns it later, so changes always count from the moment the screen
     * opened.
     */
    private SettingEntity originalSetting;
    /**
     * Static field, reassigned on every initSetting; uploadAvatar reads it, so it holds the
     * endpoint built by the most recently created screen.
     */
    private static String uploadUrl;
    /**
     * Remembers which gender button carries the selected style, so refreshGender can reset that
     * one before styling the new choice.
     */
    private Button selectedButton; // 目标性别

    private boolean switchOpened = false; // 匿名聊天是否翻转过

    private TextView titleText;
    private RangeBar ageRangeBar;
    private SwitchButton locationSwitch;
    private SwitchButton chatModeSwitch;
    private Button boyButton, girlButton, noLimitButton;
    private ImageView avatarView;
    private TextView ageLabel, ageRangeText;

    private NearByQuery nearByQuery;

    /**
     * 修改头像对话框
     */
    private AvatarPopup avatarPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anonymity_setting_activity);
        // bindViews and initSetting must both run before refreshUi, which writes the loaded
        // setting into the views; listeners are attached only after that.
        bindViews();
        initSetting();
        refreshUi();
        bindListeners();
    }

    private void bindViews() {
        titleText = (TextView)findViewById(R.id.anonymity_title_tv);

        avatarView = (ImageView)findViewById(R.id.anonymity_setting_avatar_iv);
        boyButton = (Button)findViewById(R.id.anonymity_setting_target_boy_btn);
        girlButton = (Button)findViewById(R.id.anonymity_setting_target_girl_btn);
        noLimitButton = (Button)findViewById(R.id.anonymity_setting_target_no_litmit_btn);
        ageRangeBar = (RangeBar)findViewById(R.id.anonymity_setting_age_rb);
        locationSwitch = (SwitchButton)findViewById(R.id.anonymity_setting_location_sb);
        chatModeSwitch = (SwitchButton)findViewById(R.id.anonymity_setting_chat_mode_sb);
        ageLabel = (TextView)findViewById(R.id.anonymity_setting_age_tv);
        ageRangeText = (TextView)findViewById(R.id.anonymity_setting_age_range_tv);

        ageRangeBar.setConnectingLineWeight(3);
        ageRangeBar.setTickHeight(0);
        ageRangeBar.setTemporaryPins(true);
        ageRangeBar.setPinRadius(0);
        ageRangeBar.setBarWeight(8);
        ageRangeBar.setConnectingLineColor(getResources().getColor(R.color.anonymity_setting_range_bar_connect_line_bg));
        ageRangeBar.setBarColor(getResources().getColor(R.color.anonymity_setting_range_bar_bg));

        adjustButtonLayout();

        // Gives selectedButton its first value, so refreshGender's unselectButton call never
        // receives null.
        selectButton(noLimitButton);
        titleText.setText(R.string.settings);
    }

    private void initSetting() {
        uploadUrl = ServerConfig.getApiSslHost() + "/users/get_avatar_upload_token.json";
        setting = new SettingEntity();
        // An empty cached string keeps the default SettingEntity; otherwise the parsed JSON
        // replaces it entirely.
        String settingJson = IdentityPrefs.getSettingJson();
        if (!TextUtils.isEmpty(settingJson)) { // 已缓存最新一次设置
            setting = new JsonMapper().fromJson(settingJson, SettingEntity.class);
        }

        // The clone is the baseline for isSettingChanged and isGenderOrAgeChanged. If cloning
        // fails, a default entity becomes the baseline, so any value that differs from the
        // defaults counts as a change.
        try {
            originalSetting = (SettingEntity)setting.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            originalSetting = new SettingEntity();
        }
    }

    private void refreshUi() {
        refreshGender();
        refreshAge();
        // Only a stored location of 1 turns the switch on; every other value leaves it off.
        if (setting.getLocation() == 1) {
            locationSwitch.setChecked(true);
        } else {
            locationSwitch.setChecked(false);
        }
        // The chat switch state comes from the stored static value, not from the setting object.
        if (SettingEntity.getAnonymitySwitch() == AnonymitySwitchType.OPEN) { // 聊天隐私
            chatModeSwitch.setChecked(true);
        } else {
            chatModeSwitch.setChecked(false);
        }
        String string = setting.getAvatar();
        String localAvatar = SettingEntity.getDiskAvatarFromPrefence();

        // The local file wins when its path is set and the file still exists; otherwise the remote
        // url is used, and with neither the view is left unchanged.
        if (!TextUtils.isEmpty(localAvatar) && new File(localAvatar).exists()) { // 优先加载本地设置的头像
            // Memory caching is off for the local file, so the image is read from disk each time
            // even though crops reuse one file name.
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false).build();
            ImageLoader.getInstance()
                    .displayImage(ImageDownloader.Scheme.FILE.wrap(localAvatar), avatarView,options);
        } else if (!TextUtils.isEmpty(string)) {
            ImageLoader.getInstance().displayImage(string,avatarView);
        }
    }

    private void refreshGender() {
        // 刷新目标性别按钮
        String genderExpected = setting.getGenderExpected();
        unselectButton(selectedButton);
        // Only "n" and "m" are matched explicitly; any other value, "f" included, selects the girl
        // button.
        if (genderExpected.equals("n")) {
            selectButton(noLimitButton);
        } else if (genderExpected.equals("m")) {
            selectButton(boyButton);
        } else {
            selectButton(girlButton);
        }
    }

    private void refreshAge() {
        // 刷新目标年龄
        int minAge = setting.getMinAgeExpected();
        int maxAge = setting.getMaxAgeExpected();
        Logger.d("minAge:",maxAge+","+minAge+"," + IdentityPrefs.getSettingJson());
        // The clamping works on local copies only and leaves setting untouched. For example, a
        // stored max of 200 (the value saveSetting sends in place of MAX_AGE) is shown as MAX_AGE,
        // and a value below MIN_AGE is raised to it.
        if (maxAge > AnonymitySwitchType.MAX_AGE) {
            maxAge = AnonymitySwitchType.MAX_AGE;
        }
        if (minAge > AnonymitySwitchType.MAX_AGE) {
            minAge = AnonymitySwitchType.MAX_AGE;
        }
        if (maxAge < AnonymitySwitchType.MIN_AGE) {
            maxAge = AnonymitySwitchType.MIN_AGE;
        }
        if (minAge < AnonymitySwitchType.MIN_AGE) {
            minAge = AnonymitySwitchType.MIN_AGE;
        }
        Logger.d("minAge1:",maxAge+","+minAge+"," + IdentityPrefs.getSettingJson());
        // A max of exactly 50 gets a trailing plus, so 18 and 50 display as "18~50+".
        ageRangeText.setText(minAge + "~" + (maxAge == 50 ?
                maxAge + "+" : maxAge));
        // The clamped ages are passed directly as the pin indices.
        ageRangeBar.setRangePinsByIndices(minAge,maxAge);
    }

    private void adjustButtonLayout() {
        // Sizes scale with screen width against a 750-unit design width. For example, on a 1080 px
        // wide screen scale(144) = 1080*144/750 = 207 after integer division.
        int buttonWidth = scale(144);
        int buttonHeight = scale(66);
        int marginLeft = scale(20);

        // 性别选择按钮实现自适应宽度
        LinearLayout.LayoutParams boyButtonParams = (LinearLayout.LayoutParams)boyButton.getLayoutParams();
        boyButtonParams.width = buttonWidth;
        boyButtonParams.height = buttonHeight;
        boyButtonParams.leftMargin = marginLeft;
        boyButton.setLayoutParams(boyButtonParams);

        LinearLayout.LayoutParams girlButtonParams = (LinearLayout.LayoutParams)girlButton.getLayoutParams();
        girlButtonParams.width = buttonWidth;
        girlButtonParams.height = buttonHeight;
        girlButtonParams.leftMargin = marginLeft;
        girlButton.setLayoutParams(girlButtonParams);

        LinearLayout.LayoutParams noLimitButtonParams = (LinearLayout.LayoutParams)noLimitButton.getLayoutParams();
        noLimitButtonParams.width = buttonWidth;
        noLimitButtonParams.height = buttonHeight;
        noLimitButtonParams.leftMargin = marginLeft;
        noLimitButton.setLayoutParams(noLimitButtonParams);

        ageLabel.setPadding(0, 0, scale(20),0);
        ageRangeText.setPadding(scale(20),0,0,0);
    }

    private void bindListeners() {
        boyButton.setOnClickListener(new BoyButtonClickListener(this));

        girlButton.setOnClickListener(new GirlButtonClickListener(this));

        noLimitButton.setOnClickListener(new NoLimitButtonClickListener(this));

        ageRangeBar.setOnRangeBarChangeListener(new AgeRangeChangeListener(this));

        locationSwitch.setOnClickListener(new LocationSwitchClickListener(this));

        chatModeSwitch.setOnClickListener(new ChatModeSwitchClickListener(this));

        // 修改头像
        avatarView.setOnClickListener(new AnonymityAvatarClickListener(this));
    }

    /**
     * Records the button and styles it, but does not clear the previous one; callers unselect
     * first.
     */
    private void selectButton(Button button) {
        selectedButton = button;
        button.setTextColor(Color.WHITE);
        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.anonymity_setting_target_pressed_bg));
    }

    private void unselectButton(Button button) {
        // Restores the unselected text color and removes the highlight background.
        button.setTextColor(getResources().getColor(R.color.anonymity_setting_target_btn_bg));
        button.setBackgroundDrawable(null);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    private void showLocationError() {
        // The dialog offers two actions: one opens the system location settings, the other
        // dismisses the error.
        showDialog(getString(R.string.anonymity_setting_location_error), getString(R.string.open_location_method), R.string.anonymity_launch_settings_btn, new LaunchSettingsClickListener(this), R.string.anonymity_setting_got_error_msg, new LocationErrorConfirmListener(this));
    }

    public void onBack(View view) {
        // Settings are queued before putResult runs, and saveSetting restores any temporary
        // max-age change, so the result's comparison sees the edited values.
        saveSetting();
        putResult(switchOpened);
        finish();
    }

    public void finishWithSetting(boolean isCancleSetting) {
        // The flag goes straight to putResult; closeChatMode passes false, so no switch-open extra
        // is sent.
        saveSetting();
        putResult(isCancleSetting);
        finish();
    }

    /**
     * 离线提交私密聊天开关
     */
    private void savePrivacy(int open) {
        // Queues the privacy change for the offline manager instead of sending it directly, tagged
        // with the current user id.
        OfflineEntity offlineEntity = new OfflineEntity();
        offlineEntity.setUserId(Long.valueOf(UserSession.getInstance().getUserId()));
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSession.getInstance().getAccessToken());
        try {
            // If signing throws, the error is shown and nothing is queued.
            offlineEntity.setHeader(RequestSigner.sign(params));
        } catch (JSONException e) {
            ErrorHandler.showError(this, e.getMessage());
            e.printStackTrace();
            return;
        }
        // The switch value is inserted as a JSON number, giving a body such as
        // {"open_anonymous":1} when open is 1.
        offlineEntity.setBody("{\"open_anonymous\":" + open + "}");
        offlineEntity.setUrl(ServerConfig.getApiSslHost() + "/users/set_privacy.json");
        offlineEntity.setMethod("post");
        OfflineManager.getInstance().addRequest(toRequest(offlineEntity));
    }

    private void saveSetting() {
        // Returns early when gender, age and location all match the snapshot; avatar and chat
        // switch changes are saved through their own paths.
        if (!isSettingChanged()) {
            return;
        }
        OfflineEntity offlineEntity = new OfflineEntity();
        offlineEntity.setUrl(ServerConfig.getApiSslHost() + "/anonymities/setting.json");
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", UserSession.getInstance().getAccessToken());
        try {
            offlineEntity.setHeader(RequestSigner.sign(params));
        } catch (JSONException e) {
            ErrorHandler.showError(this, e.getMessage());
            e.printStackTrace();
            return;
        }

        // MAX_AGE is swapped for 200 only while the body is built, then put back afterwards. This
        // way the working copy, and the later comparison in putResult, still see MAX_AGE.
        boolean changed = false;
        if (setting.getMaxAgeExpected() == AnonymitySwitchType.MAX_AGE) {
            setting.setMaxAgeExpected(200);
            changed = true;
        }

        try {
            offlineEntity.setBody(buildParams(setting));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        offlineEntity.setMethod("post");
        offlineEntity.setUserId(Long.valueOf(UserSession.getInstance().getUserId()));
        OfflineManager.getInstance().addRequest(toRequest(offlineEntity));

        if (changed) {
            setting.setMaxAgeExpected(AnonymitySwitchType.MAX_AGE);
        }
    }

    /**
     * The queue's form of the request: the signed params travel as headers, the body as fields.
     * Keyed by its url, so a newer one replaces one of the same kind not sent yet.
     */
    private static OfflineRequest toRequest(OfflineEntity entity) {
        // The signed header and the body are JSON strings; toMap flattens each into a string map
        // for the builder.
        return new OfflineRequest.Builder().setUrl(entity.getUrl()).setMethod(entity.getMethod())
                .setUserId(entity.getUserId()).setHeaders(toMap(entity.getHeader()))
                .setParams(toMap(entity.getBody())).setCallback(true, null, entity.getUrl()).build();
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            // If parsing fails, the exception is only logged, and whatever keys were copied before
            // it are returned, which is none when the string itself is not valid JSON.
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 构建设置接口请求参数
     */
    private String buildParams(SettingEntity setting) throws JSONException {
        // Every value is sent as a string. The signed result is later parsed again by toMap, so it
        // must be a JSON object.
        HashMap<String, String> paramsMap = new HashMap();
        paramsMap.put("default_avatar", String.valueOf(setting.getDefaultAvatar()));
        paramsMap.put("gender_expected", setting.getGenderExpected());
        paramsMap.put("min_age_expected", String.valueOf(setting.getMinAgeExpected()));
        paramsMap.put("max_age_expected", String.valueOf(setting.getMaxAgeExpected()));
        paramsMap.put("location", String.valueOf(setting.getLocation()));
        return RequestSigner.sign(paramsMap);
    }

    private boolean isSettingChanged() {
        // Compares only the four fields that the settings request carries.
        return setting.getLocation() != originalSetting.getLocation()
                || !setting.getGenderExpected().equals(originalSetting.getGenderExpected())
                || setting.getMinAgeExpected() != originalSetting.getMinAgeExpected()
                || setting.getMaxAgeExpected() != originalSetting.getMaxAgeExpected();
    }

    private boolean isGenderOrAgeChanged() {
        // Same as isSettingChanged but without location; it feeds the setting_changed result
        // extra.
        return !setting.getGenderExpected().equals(originalSetting.getGenderExpected())
                || setting.getMinAgeExpected() != originalSetting.getMinAgeExpected()
                || setting.getMaxAgeExpected() != originalSetting.getMaxAgeExpected();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // An open avatar popup takes the back press first; only a second press saves and
            // leaves.
            if (avatarPopup != null && avatarPopup.isShowing()) {
                avatarPopup.dismiss();
            } else {
                saveSetting();
                putResult(switchOpened);
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        // Returning true marks the back key as handled, so the default finish does not run a
        // second time.
        return true;
    }

    private void putResult(boolean isOpenSwitch) {
        Intent intent = new Intent();
        // The switch-open extra is only added when true, while setting_changed is always present.
        if (isOpenSwitch) {
            intent.putExtra("setting_switch_open", isOpenSwitch);
        }
        intent.putExtra("setting_changed", isGenderOrAgeChanged());
        setResult(RESULT_OK, intent);
    }
    
    private void showAvatarPopup() {
        // The popup is built once and reused; its url is refreshed before each show.
        if (avatarPopup == null) {
            avatarPopup = new AvatarPopup(this,avatarView);
            avatarPopup.setPosition(0);
            avatarPopup.setOnCameraClickListener(new AnonymityCameraClickListener(this));
            avatarPopup.setOnAlbumClickListener(new AnonymityAlbumClickListener(this));
            avatarPopup.setOnDeleteClickListener(new DeleteAvatarClickListener(this));
            avatarPopup.setOnDismissListener(new AvatarPopupDismissListener(this));
        }
        avatarPopup.setAvatarUrl(setting.getAvatar());
        avatarPopup.show();
    };
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // The album result leads to cropping.
        case 1001:
            if (resultCode == RESULT_OK && data != null) {
                String path = data.getStringExtra("alum_selected_path");
                if (!TextUtils.isEmpty(path)) {
                    cropAvatar(path);
                }
            }
            break;
        // Both the crop screen and the camera screen report under 1003. A clip_path is uploaded,
        // and without one a result code of 1006 reopens the album.
        case 1003:
            if (data != null) {
                String path = data.getStringExtra("clip_path");
                if (!TextUtils.isEmpty(path)) {
                    handleClippedAvatar(path);
                    return;
                }
            }
            if (resultCode == 1006) {
                openAlbum();
            }
            break;
        }
    }

    private void cropAvatar(String path) {
        // Each check shows a toast and stops before the crop screen opens.
        if (!StorageUtil.isExternalStorageUsable()) {
            ToastUtils.showToast(this, R.string.storagecard_inavailabel_loadpic_failed);
            return;
        }

        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast(this, R.string.fail2loadpic_error);
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            ToastUtils.showToast(this, R.string.fail2loadpic_error);
            return;
        }

        File avatarDir = new File(MatchHistory.getInstance().getAvatarDir());
        // A regular file sitting at the directory path is deleted so that mkdirs can create the
        // directory.
        if (avatarDir.isFile()) {
            avatarDir.delete();
        }

        if (!avatarDir.exists()) {
            avatarDir.mkdirs();
        }

        Intent cropIntent = new Intent(this, CropImageActivity.class);
        cropIntent.putExtra("ori_path", path);
        // The file name is appended to getAvatarDir() without adding a separator.
        cropIntent.putExtra("save_path", MatchHistory.getInstance().getAvatarDir()
                + "anonymity_avatar_cliped");
        startActivityForResult(cropIntent, 1003);
    }

    /**
     * 处理裁剪之后的头像
     */
    private void handleClippedAvatar(String path) {
        // Decoding serves only to confirm the cropped file is a readable image; the bitmap itself
        // is not used further.
        Bitmap bm = BitmapFactory.decodeFile(path);
        if (null == bm) { // 图片解码失败
            ToastUtils.showLongToast(AnonymitySettingActivity.this, R.string.upload_head_not_exist);
        } else {
            showLoadingDialog(this, R.string.upload_head);
            
            uploadAvatar(path);
        }
    }

    private void openCamera() {
        Intent intent = new Intent(this, TakePhotoBaseActivity.class);
        // Started with 1003, the same code as cropping, so the camera's clip_path goes straight to
        // upload without cropAvatar.
        intent.putExtra("flag_code_take_photo", CameraConstants.TAKE_PHOTO_FLAG_CODE);
        intent.putExtra("avatar_dir", MatchHistory.getInstance().getAvatarDir());
        intent.putExtra("avatar_name", "avatar_anonymity_cliped");
        intent.putExtra("extra_user_name", UserSession.getInstance().getUserName());
        startActivityForResult(intent, 1003);
    }

    private void openAlbum() {
        Intent intent = new Intent(this, AlbumActivity.class);
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Reports the final switch states and targets when the screen is destroyed.
        Statistics.setLocationSwitch(locationSwitch.isChecked());
        Statistics.setChatModeSwitch(chatModeSwitch.isChecked());
        Statistics.setGenderExpected(setting.getGenderExpected());
        int min = setting.getMinAgeExpected();
        int max = setting.getMaxAgeExpected();
        // The range is reported in ascending order: a min of 30 and max of 20 are sent as 20 and
        // 30.
        if (min > max) {
            int temp = min;
            min = max;
            max = temp;
        }

        Statistics.setAgeRange(min, max);
    }

    private void fetchUploadToken() {
        showLoadingDialog(this, R.string.upload_head);
        IdentityApi identityApi = new IdentityApi();
        // Requests a token of type 1, with a path-less upload listener for both callbacks.
        identityApi.requestUploadToken(1, new AnonymityAvatarUploadListener(this, null),
                new AnonymityAvatarUploadListener(this, null));
    }

    private void handleUploadResult(final String response, String path) throws Exception {
        JSONObject responseJson = new JSONObject(response);
        Logger.d("response:",response);
        // optInt returns 0 when errcode is missing, so a reply without it counts as success.
        if (responseJson.optInt("errcode") == 0) {
            JSONObject data = responseJson.optJSONObject("data");
            hideLoading();
            // A successful reply without data closes the loading dialog but stores nothing.
            if (data != null) {
                applyAvatar(data.optString("avatar"), path);
            }
        } else {
            // On failure the local avatar path is cleared, both in storage and on the working
            // copy.
            showUploadError(response);
            SettingEntity.saveDiskAvatar(null);
            setting.setDiskAvatar(null);
        }
    }

    /** Keeps the uploaded avatar: the local file, which refreshUi prefers, and the remote url. */
    private void applyAvatar(String avatar, String path) {
        // The local path is stored first, so the next refreshUi shows the file, while the url
        // serves as its fallback.
        SettingEntity.saveDiskAvatar(path); // 保存本地头像
        setting.setDiskAvatar(path);
        SettingEntity.saveAvatar(avatar);  // 保存线上头像
        setting.setAvatar(avatar);
        AvatarChangedEvent event = new AvatarChangedEvent();
        event.setAvatar(avatar);
        EventBus.getDefault().post(event);
        runOnUiThread(new AvatarDisplayRunnable(this, avatar));
    }

    private void showUploadError(final String response) {
        // Posted through runOnUiThread, so callers on other threads can report errors safely.
        runOnUiThread(new UploadErrorRunnable(this, response));
    }

    private void hideLoading() {
        // The null avatar makes the runnable only close the loading dialog.
        runOnUiThread(new AvatarDisplayRunnable(this, null));
    }

    private void showDeleteDialog() {
        final CommonDialog dialog = new CommonDialog(this, R.style.common_dialog);
        dialog.setTitle(R.string.anonymous_delete_session_title);
        dialog.setMessageText(R.string.anonymity_setting_close_tips);
        dialog.setNegativeText(R.string.cancel);
        dialog.setNegativeListener(new CloseTipsCancelListener(this, dialog));
        dialog.setPositiveText(R.string.ok);
        // Confirming leads to closeChatMode; cancelling leaves the switch checked, as
        // onChatModeSwitchClicked set it.
        dialog.setPositiveListener(new CloseTipsConfirmListener(this, dialog));
        dialog.show();
    }

    // 屏幕适配压缩比例同画图
    private int scale(int widthWeight) {
        // Integer arithmetic, so the result truncates toward zero.
        return DensityUtils.getScreenWidth(AppContext.getContext()) * widthWeight / 750;
    }
    
    /** A target gender button: "m", "f" or "n" (no limit). */
    public static void selectTargetGender(AnonymitySettingActivity a, String gender) {
        // Stores the code first, then restyles the buttons from it.
        a.setting.setGenderExpected(gender);
        a.refreshGender();
    }

    /** The age bar moved: ages below MIN_AGE are pulled back onto it. */
    public static void onAgeRangeChanged(AnonymitySettingActivity a, int minAge, int maxAge) {
        // Only the lower bound is enforced here; upper clamping happens in refreshAge's local
        // copies, not in setting.
        a.setting.setMinAgeExpected(Math.max(minAge, AnonymitySwitchType.MIN_AGE));
        a.setting.setMaxAgeExpected(Math.max(maxAge, AnonymitySwitchType.MIN_AGE));
        a.refreshAge();
    }

    /** Location can be turned on only while the device has a location provider on. */
    public static void onLocationSwitchClicked(AnonymitySettingActivity a) {
        // The check runs only when the click left the switch on. It passes if either the GPS or
        // the network provider is enabled, and otherwise the switch is flipped back off.
        if (a.locationSwitch.isChecked()) {
            android.location.LocationManager lm = (android.location.LocationManager)
                    a.getSystemService(LOCATION_SERVICE);
            if (lm == null || !(lm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                    || lm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER))) {
                a.locationSwitch.setChecked(false);
                a.showLocationError();
                return;
            }
        }
        // Records the switch's final state, including a reversal made just above.
        a.setting.setLocation(a.locationSwitch.isChecked() ? SettingEntity.LOCATION_OPEN : SettingEntity.LOCATION_CLOSE);
    }

    /** Opening the chat switch takes effect at once; closing it asks first. */
    public static void onChatModeSwitchClicked(AnonymitySettingActivity a) {
        // Opening is stored and queued at once, and switchOpened later becomes the result's
        // switch-open flag.
        if (a.chatModeSwitch.isChecked()) {
            SettingEntity.saveAnonymitySwitch(AnonymitySwitchType.OPEN);
            a.savePrivacy(AnonymitySwitchType.OPEN);
            a.switchOpened = true;
        } else {
            // The switch goes back on until the dialog is confirmed.
            a.chatModeSwitch.setChecked(true);
            a.showDeleteDialog();
        }
    }

    /** The close tips were confirmed: the switch closes and the screen returns. */
    public static void closeChatMode(AnonymitySettingActivity a) {
        a.chatModeSwitch.setChecked(false);
        // Stores and queues the closed state, then leaves through finishWithSetting, which also
        // saves any pending settings.
        SettingEntity.saveAnonymitySwitch(AnonymitySwitchType.CLOSE);
        a.savePrivacy(AnonymitySwitchType.CLOSE);
        a.finishWithSetting(false);
    }

    public static void showAvatarPopup(AnonymitySettingActivity a) {
        a.showAvatarPopup();
    }

    public static void openCamera(AnonymitySettingActivity a) {
        // Dereferences avatarPopup, so it must only be called after showAvatarPopup has created
        // it; the same holds for openAlbum and deleteAvatar.
        a.avatarPopup.dismiss();
        a.openCamera();
    }

    public static void openAlbum(AnonymitySettingActivity a) {
        a.avatarPopup.dismiss();
        a.openAlbum();
    }

    /** Deleting the avatar goes back to the default one. */
    public static void deleteAvatar(AnonymitySettingActivity a) {
        a.avatarPopup.dismiss();
        // Clears both the stored and the working local path and url, then empties the view.
        SettingEntity.saveDiskAvatar(null);
        SettingEntity.saveAvatar(null);
        a.setting.setDiskAvatar(null);
        a.setting.setAvatar(null);
        a.avatarView.setImageDrawable(null);
    }

    public static void onAvatarUploaded(AnonymitySettingActivity a, String avatar, String path) {
        // Closes the loading dialog, then stores and shows the avatar.
        a.hideLoading();
        a.applyAvatar(avatar, path);
    }

    public static void onUploadReply(AnonymitySettingActivity a, String response, String path) {
        try {
            // A reply that fails JSON parsing, or any other exception, is routed to onUploadFailed
            // with the exception message.
            a.handleUploadResult(response, path);
        } catch (Exception e) {
            onUploadFailed(a, e.getMessage());
        }
    }

    public static void onUploadFailed(AnonymitySettingActivity a, String error) {
        a.showUploadError(error);
        // Shows the error and clears only the local avatar path; the remote url is kept.
        SettingEntity.saveDiskAvatar(null);
        a.setting.setDiskAvatar(null);
    }

    /** Runs on the UI thread: the loading dialog closes and a new avatar, if any, is shown. */
    public static void showAvatar(AnonymitySettingActivity a, String avatar) {
        a.dismissLoadingDialog();
        // With an empty avatar only the dialog closes; the current image stays.
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().displayImage(avatar, a.avatarView);
        }
    }

    public static void openLocationSettings(AnonymitySettingActivity a) {
        // Closes the location error dialog before leaving for the system location settings.
        a.dismissDialog();
        a.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public void uploadAvatar(String path){
        // The cropped file's path is handed to the listener together with the endpoint from
        // initSetting.
        HttpRequestHelper.uploadAvatar(uploadUrl, path, null, new AnonymityAvatarUploadListener(this, path));
    }
}
