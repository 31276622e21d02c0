/*
 * Settings page for whether photos and videos are saved locally. It reads the current choice from
 * UserManager once, marks the matching row, and gives each row's clicks to a separate click object
 * that holds this activity. Those objects reach the check marks and the confirm dialog through the
 * static methods at the end.
 */
package com.renvozo.shanliao.app.settings.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.ChangePhotoOptionSelectClick;
import unnamed.ChangePhotoSaveFinishClick;
import unnamed.ChangeVideoOptionSelectClick;
import unnamed.UserManager;

/**
 * <b>更改照片视频保存选项页</b>
 * <p/>
 */
public class ChangePhotoAndVideoSaveActivity extends BaseAppCompatActivity {

    /**
     * Current setting, read once in initFields, which decides which check mark is visible at
     * start.
     */
    private boolean saved;
    private Context context;
    private RelativeLayout saveLocalLayout;
    private RelativeLayout unsaveLocalLayout;
    private ImageView saveLocalIcon;
    private ImageView unsaveLocalIcon;

    @Override
    public void onMessage(Message msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_change_photo_save_activity);

        // initFields must run before initViews because the saved flag picks the visible check
        // mark.
        initFields();
        initViews();
        bindListeners();
    }

    private void initFields() {
        context = this;
        saved = UserManager.getInstance().isSettingNine();
    }

    private void initViews() {
        initTopBarViews();
        setTopBarTitleRes(R.string.settings_change_photo_title);
        setTopBarRightVisible(false);

        saveLocalIcon = (ImageView)findViewById(R.id.settings_change_photo_save_local_iv);
        unsaveLocalIcon = (ImageView)findViewById(R.id.settings_change_photo_unsave_local_iv);
        saveLocalLayout = (RelativeLayout)findViewById(R.id.settings_change_photo_save_local_rl);
        unsaveLocalLayout = (RelativeLayout)findViewById(R.id.settings_change_photo_unsave_local_rl);

        // Only one mark is made visible here; the other keeps whatever visibility the layout gives
        // it.
        if (saved) {
            saveLocalIcon.setVisibility(View.VISIBLE);
        } else {
            unsaveLocalIcon.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        // 点击左侧返回按钮
        topBarLeftLayout.setOnClickListener(new ChangePhotoSaveFinishClick(this));
        // 点击照片本地保存选项所在区域
        saveLocalLayout.setOnClickListener(new ChangePhotoOptionSelectClick(this));
        // 点击照片非本地保存选项所在区域
        unsaveLocalLayout.setOnClickListener(new ChangeVideoOptionSelectClick(this));
    }

    // The check marks: the "photo" one marks not saving locally, the "video" one saving locally.
    public static ImageView getPhotoOptionView(ChangePhotoAndVideoSaveActivity activity) {
        return activity.unsaveLocalIcon;
    }

    public static ImageView getVideoOptionView(ChangePhotoAndVideoSaveActivity activity) {
        return activity.saveLocalIcon;
    }

    /**
     * Both result methods open the same confirm dialog with the given success flag and string
     * resource.
     */
    public static void showPhotoSaveResult(ChangePhotoAndVideoSaveActivity activity, boolean success, int resId) {
        activity.showConfirmDialog(success, resId);
    }

    public static void showVideoSaveResult(ChangePhotoAndVideoSaveActivity activity, boolean success, int resId) {
        activity.showConfirmDialog(success, resId);
    }
}
