/*
 * Last registration page: it takes a username and submits it, together with the nickname,
 * birthday, gender and lucky colour received as extras and the avatar file bytes, through
 * UserSession.register. The outcome arrives as a LoginEvent2 on the EventBus main thread. On
 * success the session flags are updated and MainActivity opens. On failure the app returns to
 * LoginActivity. The subscription is opened in bindListeners and closed in onDestroy. The typed
 * name is kept in UserSession, so onStart can refill it when the page is shown again.
 */
package com.renvozo.shanliao.app.register.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.app.home.activity.MainActivity;
import com.renvozo.shanliao.app.login.activity.LoginActivity;
import com.renvozo.shanliao.widget.NameEditText;
import com.umeng.analytics.Gender;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnimationUtils2;
import unnamed.AppPaths;
import unnamed.DateUtil;
import unnamed.DeviceInfo;
import org.greenrobot.eventbus.EventBus;
import unnamed.CommonUtils;
import unnamed.FileUtil;
import unnamed.IdentityApi;
import unnamed.KeyboardUtil;
import unnamed.LoadingView;
import unnamed.LoginCallback;
import unnamed.LoginEvent2;
import unnamed.LoginManager;
import unnamed.AvatarColor;
import unnamed.Logger;
import unnamed.NameBackClickListener;
import unnamed.NameCancelListener;
import unnamed.NameConfirmListener;
import unnamed.NameEditorActionListener;
import unnamed.NameLoginCallback;
import unnamed.NameNextClickListener;
import unnamed.NameSubmitClickListener;
import unnamed.NameTextChangeListener;
import unnamed.NameTouchListener;
import unnamed.NameUploadFailListener;
import unnamed.NameUploadSuccessListener;
import unnamed.NameUserCallback;
import unnamed.NetworkStatus;
import unnamed.ToastUtils;
import unnamed.UserCallback;
import unnamed.UserSession;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddUserNameActivity extends BaseActivity {
    /**
     * The fully qualified class name tags log lines, and getTag makes it available to other
     * classes.
     */
    private static final String TAG = AddUserNameActivity.class.getName();

    private Context context;
    private RelativeLayout containerLayout;
    private RelativeLayout nameLayout;
    private NameEditText nameEditText;
    private TextView registerButton;
    private LoadingView loadingView;

    /**
     * Initial login token, sent unchanged as the "initial_login_token" field.
     */
    private String loginToken;

    private String nickName;
    private String birthday;
    private int gender;
    private int luckyColorIndex;

    /**
     * Always 1 in this class. It is sent as the string "1" in the find_mobile_contact field.
     */
    private int findMobileContact;
    /**
     * Reassigned on each submit to the fixed avatar path before the file is read.
     */
    private File avatarFile;

    // ------------------------------------------------------------------------

    private final LoginCallback loginCallback = new NameLoginCallback(this);

    private UserCallback userCallback = new NameUserCallback(this);

    // 只给外界提供
    public static String getTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_add_user_name_activity);

        initData();
        initViews();
        bindListeners();
    }

    /**
     * Extra keys here must match those read in initData. A null activity starts nothing.
     */
    public static void start(BaseActivity activity, String loginToken, String nickName, String
            birthday, int gender, int luckyColorIndex) {
        if (activity != null) {
            Intent intent = new Intent(activity, AddUserNameActivity.class);
            intent.putExtra("initial_login_token", loginToken);
            intent.putExtra("nickName", nickName);
            intent.putExtra("birthday", birthday);
            intent.putExtra("gender", gender);
            intent.putExtra("luckyColorIndex", luckyColorIndex);
            activity.startActivity(intent);
            // Overriding the transition right after startActivity replaces the default animation
            // with a slide down.
            activity.overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
        }
    }

    // ------------------------------------------------------------------------
    private void initData() {
        context = this;

        Intent intent = getIntent();
        loginToken = intent.getStringExtra("initial_login_token");
        nickName = intent.getStringExtra("nickName");
        birthday = intent.getStringExtra("birthday");
        // Missing extras fall back to an unknown gender and to the RED colour id, so the page can
        // still open without them.
        gender = intent.getIntExtra("gender", Gender.Unknown.value());
        luckyColorIndex = intent.getIntExtra("luckyColorIndex", AvatarColor
                .RED.getId());

        // Contact discovery is always requested.
        findMobileContact = 1;
    }

    private void initViews() {
        // 1.设置title bar
        initTopBar();
        setTopBarTitle(R.string.register_additional_information_set_name);
        setTopBarLeftTextAndDrawables(R.string.register_back, getResources().getDrawable(R.drawable.top_bar_left_black), null,
                null, null);
        setTopBarBackgroundColor(getResources().getColor(R.color.white));
        setTopBarRightVisible(true);
        setTopBarRightText(R.string.register_done);
        setTopBarRightTextColor(getResources().getColor(R.color.black));

        containerLayout = (RelativeLayout) findViewById(R.id.name_container_rl);
        nameLayout = (RelativeLayout) findViewById(R.id.name_rl);

        nameEditText = (NameEditText) findViewById(R.id.name_net);
        nameEditText.setHint(R.string.register_additional_information_hint);
        int maxLength = 16;
        // The name field accepts at most 16 characters.
        nameEditText.setMaxLength(maxLength);

        registerButton = (TextView) findViewById(R.id.register_get_tv);
        // The register button starts disabled. updateNextButtonState turns it on once text is
        // present.
        setNextEnabled(false);

    }

    private void bindListeners() {
        // EventBus registration must stay paired with the unregister in onDestroy, because
        // EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        topBarLeftLayout.setOnClickListener(new NameNextClickListener(this));
        topBarRightLayout.setOnClickListener(new NameBackClickListener(this));
        registerButton.setOnClickListener(new NameSubmitClickListener(this));
        nameEditText.setTextChangeListener(new NameTextChangeListener(this));
        nameEditText.setOnEditorActionListener(new NameEditorActionListener(this));
        containerLayout.setOnTouchListener(new NameTouchListener(this, context));
    }

    /**
     * Stores the typed name in the session before finishing, so restoreName can refill it if this
     * page is opened again.
     */
    private void saveNameAndFinish() {
        KeyboardUtil.hideSoftInput(context, nameEditText);
        UserSession.getInstance().setUserName(nameEditText.getText().toString());
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
    }

    private void updateNextButtonState() {
        // An empty field, for example after deleting every character, disables the register button
        // again.
        if (!TextUtils.isEmpty(nameEditText.getText())) {
            setNextEnabled(true);
        } else {
            setNextEnabled(false);
        }
    }

    private void setNextEnabled(boolean enabled) {
        // Enabled and selected change together so the button's look matches whether it can be
        // clicked.
        registerButton.setEnabled(enabled);
        registerButton.setSelected(enabled);
    }

    @Override
    public void onStart() {
        super.onStart();
        restoreName();
    }

    private void restoreName() {
        String savedName = UserSession.getInstance().getUserName();
        if (!TextUtils.isEmpty(savedName)) {
            nameEditText.setText(savedName);
            // Puts the cursor after the restored text. With no saved name, the keyboard is opened
            // instead so the user can type at once.
            nameEditText.setSelection(savedName.length());
        } else {
            KeyboardUtil.showKeyboard(context, nameEditText);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent2 event) {
        switch (event) {
            case LOCAL_LOGIN_SUCCESS:
                UserSession session = UserSession.getInstance();
                // Clears the pending and registering flags and marks the user as newly registered,
                // then saves the session before MainActivity opens.
                session.setLoginPending(false);
                session.setRegistering(false);
                session.setNewlyRegistered(true);
                session.save();
                // 跳转到主页
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("intent_from_register_show_cp", true);
                intent.putExtra("intent_from_register", true);
                startActivity(intent);
                dismissLoadingDialog();

                // Releases the login manager's in-progress flag once the outcome is known, on both
                // the success path and the failure path.
                LoginManager.getInstance().setProcessingLogin(false);
                break;
            case LOGIN_PROGRESS_FAILED:
                Logger.error(TAG, "register#LOGIN_PROGRESS_FAILED");
                ToastUtils.showShort(context, R.string.register_login_fail);
                Intent intentLogin = new Intent(this, LoginActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing LoginActivity forward and removes
                // the activities above it. NEW_TASK lets it start in a new task when needed.
                intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityWithAnim(intentLogin, R.anim.slide_in_up_return, R.anim.slide_out_down_return, true);
                LoginManager.getInstance().setProcessingLogin(false);
                dismissLoadingDialog();
                break;
            default:
                break;
        }
    }

    private void submitRegister() {
        // Rapid repeated clicks are ignored, so a double tap sends only one registration.
        if (!CommonUtils.isRapidClick()) {
            KeyboardUtil.hideSoftInput(context, nameEditText);
            if (!nameEditText.validate(1)) {
                // An invalid username shakes the name row and sends nothing.
                AnimationUtils2.createShake(nameLayout, 1f).start();
            } else {
                String username;
                String phoneName;
                username = nameEditText.getText().toString();

                // Checks run in order: nickname, then gender, then network. The first failure
                // shows its toast and stops the submit.
                if (DateUtil.isBlank(nickName)) {
                    ToastUtils.showShort(this, R.string.user_nickname_cannot_empty);
                } else if (nickName.length() < 1) {
                    ToastUtils.showShort(this, R.string.register_additional_information_user_nick);
                } else if (gender == UserEntity.Gender.Unkown.getValue()) {
                    ToastUtils.showShort(this, R.string.user_name_should_selected);
                } else if (!NetworkStatus.isConnected(context)) {
                    ToastUtils.showShort(context, R.string.current_network_enable);
                } else {
                    // The loading dialog stays up until the login event handler dismisses it.
                    showLoadingDialog(context, R.string.register_loading);
                    Map<String, String> fields = new HashMap<String, String>();
                    fields.put("initial_login_token", loginToken);
                    fields.put("username", username);
                    fields.put("nickname", nickName);
                    fields.put("gender",
                            UserEntity.Gender.fromValue(gender).getCode());
                    // Brand and model joined by a space. For example, brand "Acme" and model "X1"
                    // give "Acme X1".
                    phoneName = DeviceInfo.getBrand() + " "
                            + DeviceInfo.getModel();
                    fields.put("phone_name", phoneName);
                    // The index is sent as decimal text, so index 3 becomes "3".
                    fields.put("lucky_color", Integer.toString(luckyColorIndex));
                    fields.put("birthday", DateUtil.formatDate(birthday));
                    fields.put("find_mobile_contact",
                            Integer.toString(findMobileContact));

                    // user icon
                    byte[] avatarData = null;
                    // Reads the avatar written by the crop or camera step on the main-info page.
                    // If the file is absent, avatarData stays null and registration goes ahead
                    // without an avatar.
                    avatarFile = new File(AppPaths.getAvatarDir(), "avatar_register_cliped");
                    if (avatarFile.exists()) {
                        avatarData = FileUtil.readBytes(avatarFile);
                    }
                    UserSession.getInstance().register(fields, avatarData, loginCallback);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the page loses focus.
        KeyboardUtil.hideSoftInput(context, nameEditText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here and opens the exit confirmation instead of leaving the
        // page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The exit dialog is shown, and the back event is consumed here.
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        showConfirmDialog(getString(R.string.reminder),
                R.string.register_additional_information_back,
                R.string.cancel_replace,
                new NameCancelListener(this),
                R.string.ok_replace,
                new NameConfirmListener(this));
    }

    /**
     * The "registerFinish" action is what AddUserMainInfoActivity's receiver listens for to finish
     * itself.
     */
    private void sendRegisterFinishBroadcast() {
        Intent intent = new Intent();
        intent.setAction("registerFinish");
        context.sendBroadcast(intent);
    }

    // ------------------------------------------------------------------------

    private void requestRegisterConfig() {
        // Exceptions thrown while issuing the config request are logged by message and not passed
        // on.
        try {
            new IdentityApi().requestConfig(new NameUploadSuccessListener(this),
                    new NameUploadFailListener(this));
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    public static void saveNameAndFinish(AddUserNameActivity a) {
        a.saveNameAndFinish();
    }

    /**
     * Static wrapper so other classes can trigger the full submit checks and registration.
     */
    public static void submitRegister(AddUserNameActivity a) {
        a.submitRegister();
    }

    public static void updateNextButtonState(AddUserNameActivity a) {
        a.updateNextButtonState();
    }
}
