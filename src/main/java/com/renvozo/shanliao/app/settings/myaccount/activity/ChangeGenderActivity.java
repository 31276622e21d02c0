/*
 * Lets the user switch between two genders and save the choice. onCreate looks up the views and
 * copies the session gender into both the current and the original value. It then marks that
 * gender and wires up the top bar and the two rows. Tapping a row calls selectGender, which moves
 * the mark and enables save only for a value other than the original. save sends the user entity
 * with the new gender, and the result goes to the activity's login callback.
 */
package com.renvozo.shanliao.app.settings.myaccount.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;

import unnamed.FemaleClickListener;
import unnamed.GenderBackClickListener;
import unnamed.GenderLoginCallback;
import unnamed.GenderSaveClickListener;
import unnamed.LoginCallback;
import unnamed.MaleClickListener;
import unnamed.UserManager;
import unnamed.UserSession;

import com.prirara.msg.relation.entity.UserEntity;

/**
 * 设置-性别
 */
public class ChangeGenderActivity extends BaseActivity {
    private Context context;

    private ImageView femaleImageView;
    private ImageView maleImageView;
    private RelativeLayout femaleLayout;
    private RelativeLayout maleLayout;

    /**
     * gender is the pending choice and originalGender is the session value at start. Comparing the
     * two decides whether save is enabled.
     */
    private int gender;
    private int originalGender;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_change_gender_activity);

        // initViews must come before initUi, which shows one of the image views. initFields must
        // set gender before initUi switches on it.
        initViews();
        initFields();
        initUi();
        bindListeners();
    }

    /** 初始化View */
    private void initViews() {
        maleImageView = (ImageView) findViewById(R.id.settings_change_gender_male_iv);
        femaleImageView = (ImageView) findViewById(R.id.settings_change_gender_female_iv);
        maleLayout = (RelativeLayout) findViewById(R.id.settings_change_gender_male_rl);
        femaleLayout = (RelativeLayout) findViewById(R.id.settings_change_gender_female_rl);
    }

    /** 初始化成员变量 */
    private void initFields() {
        context = this;
        gender = UserSession.getInstance().getGender();
        originalGender = gender;
    }

    /** 初始化状态 */
    private void initUi() {
        // 设置标题栏
        initTopBar();
        setTopBarTitle(R.string.settings_gender);
        setBackButtonVisible(true);
        setRightButtonText(R.string.preview_save);
        setRightButtonEnabled(false);

        // 初始化性别选择
        switch (gender) {
            case 1:
                maleImageView.setVisibility(View.VISIBLE);
                break;
            case 2:
                femaleImageView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /** 绑定监听事件 */
    private void bindListeners() {
        topBarRightLayout.setOnClickListener(new GenderSaveClickListener(this));
        topBarLeftLayout.setOnClickListener(new GenderBackClickListener(this));
        maleLayout.setOnClickListener(new MaleClickListener(this));
        femaleLayout.setOnClickListener(new FemaleClickListener(this));
    }

    /** 处理UI消息 */
    @Override
    public void handleMessage(final Message msg) {

    }

    /** Marks the tapped gender (1 male, 2 female); save is enabled only when it differs. */
    public static void selectGender(ChangeGenderActivity activity, int value) {
        activity.gender = value;
        // Both images are set on every tap, so at most one is visible. A value other than 1 or 2
        // hides both.
        activity.maleImageView.setVisibility(value == 1 ? View.VISIBLE : View.GONE);
        activity.femaleImageView.setVisibility(value == 2 ? View.VISIBLE : View.GONE);
        // Tapping the original gender again disables save.
        activity.setRightButtonEnabled(value != activity.originalGender);
    }

    /** Sends the picked gender to the server; the result comes back to the login callback. */
    public static void save(ChangeGenderActivity activity) {
        activity.showLoadingDialog(activity.context, R.string.settings_changing);
        UserEntity user = UserManager.getInstance().toUserEntity();
        // Only the gender is replaced on the entity built from UserManager. The avatar and
        // description are passed as UserManager reports them.
        user.setGender(activity.gender);
        UserManager.getInstance().requestUpdateUser(user, UserManager.getInstance().getRoleAvatar(),
                UserManager.getInstance().getRoleDescription(), null, activity.listener);
    }

    public static int getGender(ChangeGenderActivity activity) {
        return activity.gender;
    }

    /**
     * Built when the activity is constructed and passed to every save request.
     */
    private final LoginCallback listener = new GenderLoginCallback(this);
}
