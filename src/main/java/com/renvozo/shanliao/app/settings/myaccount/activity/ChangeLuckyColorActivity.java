/*
 * Lets the user pick a lucky colour from a horizontal gallery and preview it behind their avatar
 * and name before saving. The starting colour id comes from the session and serves as both the
 * adapter's marked position and the gallery selection. Each selected item goes through
 * selectColor, which repaints the header and enables save only when the id differs from the
 * original. save writes the id into both the lucky colour and the background colour of the user
 * entity and sends it, and the result goes to the activity's login callback. The avatar comes from
 * a per-user cached file when one exists, and from the network otherwise.
 */
package com.renvozo.shanliao.app.settings.myaccount.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.widget.RoundImageView;

import java.io.File;

import com.nostra13.universalimageloader.core.ImageLoader;

import unnamed.AvatarColor;
import unnamed.ColorPickerAdapter;
import unnamed.ColorItemSelectedListener;
import unnamed.DrawableUtils;
import unnamed.FilePathHelper;
import unnamed.ImageUtils;
import unnamed.LoginCallback;
import unnamed.LuckyColorBackClickListener;
import unnamed.LuckyColorLoginCallback;
import unnamed.LuckyColorSaveClickListener;
import unnamed.UserManager;
import unnamed.UserSession;

import com.prirara.msg.relation.entity.UserEntity;

public class ChangeLuckyColorActivity extends BaseActivity {
    private Context context;

    private int originalColor;
    private int selectedColor;
    private Gallery colorGallery;
    private LinearLayout headerLayout;
    private RoundImageView headerImage;
    private TextView nameView;

    /**
     * Avatar cache: a file named after the user id, inside the head directory that FilePathHelper
     * gives for that id.
     */
    private File cacheFile;
    private ColorPickerAdapter colorAdapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_lucky_color);

        initData();
        initViews();
        bindListeners();
    }

    /**
     * Replaces the base behaviour for the transparent top bar. When enabled, save shows in white
     * and is clickable. When disabled, it shows in semi-transparent white and ignores clicks.
     */
    @Override
    public void setRightButtonEnabled(final boolean mStatusIsBright) {
        setRightButtonTextColor(getResources().getColor(
            mStatusIsBright ? R.color.white : R.color.fifty_per_trans_white));
        setRightButtonClickable(mStatusIsBright);
    }

    /** 处理UI消息 */
    @Override
    public void handleMessage(final Message msg) {

    }

    /** 初始化成员变量数据 */
    private void initData() {
        context = this;
        String currentId = UserSession.getInstance().getUserId();
        cacheFile = new File(FilePathHelper.getHeadPath(currentId), currentId);
    }

    private void initViews() {
        // 设置标题栏
        initTopBar();
        setBackButtonVisible(true);
        setTopBarTitle(R.string.settings_color);
        setTitleTextColor(getResources().getColor(R.color.white));
        setTopBarBackgroundColor(getResources().getColor(R.color.transperant));
        setRightButtonText(R.string.preview_save);
        setRightButtonTextColor(getResources().getColor(R.color.white));
        setBackButtonIcon(R.drawable.top_bar_back_white);
        // This runs after the white text colour is set, so save starts out dimmed and unclickable.
        setRightButtonEnabled(false);

        // 设置头像区域
        final UserSession mUserInfo = UserSession.getInstance();
        headerLayout = (LinearLayout) findViewById(R.id.settings_change_lucky_color_header_ll);
        // The header is tiled from the session's current colour, and selectColor replaces it with
        // the previewed one.
        headerLayout.setBackgroundDrawable(DrawableUtils.createTiledDrawable(context, mUserInfo.getLuckyColor()));
        nameView = (TextView) findViewById(R.id.name_tv);
        nameView.setText(mUserInfo.getName());
        nameView.setCompoundDrawablesWithIntrinsicBounds(null, null,
            ImageUtils.getGenderDrawable(context, mUserInfo.getGender()), null);

        // 初始化幸运色
        selectedColor = mUserInfo.getLuckyColor().getId();
        originalColor = selectedColor;
        // 初始化幸运色画廊
        colorGallery = (Gallery) findViewById(R.id.gallery);
        colorAdapter = new ColorPickerAdapter(context);
        colorAdapter.setSelectedPosition(selectedColor);
        colorGallery.setAdapter(colorAdapter);
        // Gallery spacing is given in pixels.
        colorGallery.setSpacing(8);
        colorGallery.setSelection(selectedColor);

        // 设置头像
        headerImage = (RoundImageView) findViewById(R.id.settings_lucky_color_header_iv);

        // A cached local file takes priority. Only when it is absent is the avatar URL, with a
        // fixed suffix appended, loaded through Universal Image Loader.
        if (cacheFile.exists()) {
            ImageUtils.loadImage(cacheFile, headerImage);
        } else {
            final String headerUrl =
                mUserInfo.getAvatarUrl() + "!thumb160";
            ImageLoader.getInstance().displayImage(headerUrl, headerImage);
        }

    }

    private void bindListeners() {
        topBarRightLayout.setOnClickListener(new LuckyColorSaveClickListener(this));
        topBarLeftLayout.setOnClickListener(new LuckyColorBackClickListener(this));
        colorGallery.setOnItemSelectedListener(new ColorItemSelectedListener(this));
    }

    /** Previews the centred colour on the header; save is enabled only when it differs. */
    public static void selectColor(ChangeLuckyColorActivity activity, int position) {
        activity.selectedColor = position;
        activity.colorAdapter.setSelectedPosition(position);
        activity.headerLayout.setBackgroundDrawable(
            DrawableUtils.createTiledDrawable(activity.context, AvatarColor.fromId(position)));
        // If the gallery reports the starting item, position equals originalColor and save stays
        // disabled. Scrolling back to the original colour also disables it again.
        activity.setRightButtonEnabled(position != activity.originalColor);
    }

    /** Sends the picked colour with the user; the result comes back to the login callback. */
    public static void save(ChangeLuckyColorActivity activity) {
        activity.showLoadingDialog(activity.context, R.string.settings_changing);
        UserEntity user = UserManager.getInstance().toUserEntity();
        // Both fields get the same id, so the saved background matches the lucky colour in this
        // request.
        user.setLuckyColor(activity.selectedColor);
        user.setBackgroundColor(activity.selectedColor);
        UserManager.getInstance().requestUpdateUser(user, UserManager.getInstance().getRoleAvatar(),
            UserManager.getInstance().getRoleDescription(), null, activity.listener);
    }

    public static int getSelectedColor(ChangeLuckyColorActivity activity) {
        return activity.selectedColor;
    }

    /**
     * Built when the activity is constructed and passed to every save request.
     */
    private final LoginCallback listener = new LuckyColorLoginCallback(this);
}
