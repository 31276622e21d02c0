/*
 * Lets the user pick a new birthday and send it to the server. onCreate reads the current birthday
 * from the launching intent and splits it into year, month and day. It then shows that date in the
 * wheel, together with the age and constellation derived from it. Each wheel change goes through
 * onDateChanged, which stores the picked date and enables save only when it differs from the
 * original. save formats the picked date and sends it in a user entity, and the outcome goes to
 * the activity's login callback.
 */
package com.renvozo.shanliao.app.settings.myaccount.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseActivity;
import com.renvozo.shanliao.widget.wheel.BirthdayView;

import java.util.Calendar;
import java.util.Timer;

import unnamed.BirthdayBackClickListener;
import unnamed.BirthdayDateChangedListener;
import unnamed.BirthdayLoginCallback;
import unnamed.BirthdaySaveClickListener;
import unnamed.ConstellationUtil;
import unnamed.DateUtil;
import unnamed.LoginCallback;
import unnamed.Logger;
import unnamed.UserManager;

import com.prirara.msg.relation.entity.UserEntity;

/**
 * 生日修改页
 */
public class ChangeBirthdayActivity extends BaseActivity {
    private static final String TAG = ChangeBirthdayActivity.class.getSimpleName();
    private Context context;
    private Timer timer;

    private String birthday;

    /**
     * The date the wheel currently shows. Only onDateChanged sets these, so they stay 0 until the
     * wheel reports a change.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    private TextView ageView;
    private TextView constellationView;
    private BirthdayView birthdayView;

    /**
     * The date parsed from the intent. It is kept so the wheel's date can be compared against it,
     * and save turns off again when the user returns to it.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    private int currentYear;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_birthday);

        // initFields must run first because initViews parses the birthday string that it reads.
        // bindListeners runs last because it attaches to birthdayView, which initViews looks up.
        initFields();
        initViews();
        bindListeners();
    }

    /** 处理UI消息 */
    @Override
    public void handleMessage(final Message msg) {

    }

    /** A turned date refreshes age and constellation; save is enabled when it differs. */
    public static void onDateChanged(ChangeBirthdayActivity activity, int year, int month, int day) {
        activity.selectedYear = year;
        activity.selectedMonth = month;
        activity.selectedDay = day;
        activity.ageView.setText(ConstellationUtil.getAge(year, month, day) + " "
                + activity.getResources().getString(R.string.settings_change_birthday_old));
        activity.constellationView.setText(ConstellationUtil.getConstellation(month, day));
        // A difference in any one part enables save. Turning the wheel back to the original date
        // disables it again.
        activity.setRightButtonEnabled(year != activity.birthYear || month != activity.birthMonth
                || day != activity.birthDay);
    }

    /** The picked date as yyyy-MM-dd. */
    public static String getSelectedBirthday(ChangeBirthdayActivity activity) {
        // Locale.US keeps the digits ASCII whatever the device locale is. For example, 1995, 7 and
        // 4 become 1995-07-04.
        return String.format(java.util.Locale.US, "%04d-%02d-%02d",
                activity.selectedYear, activity.selectedMonth, activity.selectedDay);
    }

    /** Sends the picked birthday; the result comes back to the login callback. */
    public static void save(ChangeBirthdayActivity activity) {
        // The loading dialog is shown before the request starts. Only the birthday is replaced on
        // the entity from UserManager, and the role avatar and description are passed as
        // UserManager reports them.
        activity.showLoadingDialog(activity.context, R.string.settings_changing);
        UserEntity user = UserManager.getInstance().toUserEntity();
        user.setBirthday(getSelectedBirthday(activity));
        UserManager.getInstance().requestUpdateUser(user, UserManager.getInstance().getRoleAvatar(),
                UserManager.getInstance().getRoleDescription(), null, activity.listener);
    }

    private void initFields() {
        context = this;
        timer = new Timer();
        currentYear = Calendar.getInstance().get(Calendar.YEAR);

        final Intent intent = getIntent();
        if (intent != null) {
            birthday = intent.getStringExtra("birthday");
            // DateUtil normalises the raw extra before initViews splits it on its '-' characters.
            birthday = DateUtil.formatDate(birthday);
        }
    }

    private void initViews() {
        // 设置标题栏
        initTopBar();
        setTopBarTitle(R.string.settings_birthday);
        setBackButtonVisible(true);
        setRightButtonText(R.string.preview_save);
        setRightButtonEnabled(false);

        // 初始化生日,星座和年龄
        try {
            // The string is split on its first and last '-'. For 1995-07-04, the year is the text
            // before index 4, the month is 07 between indices 5 and 7, and the day is 04 after
            // that. If any parse throws, the parts not yet assigned stay 0 and the exception is
            // only logged.
            birthYear = Integer.parseInt(birthday.substring(0, birthday.indexOf("-")));
            birthMonth = Integer.parseInt(birthday.substring(birthday.indexOf("-") + 1, birthday.lastIndexOf("-")));
            birthDay = Integer.parseInt(birthday.substring(birthday.lastIndexOf("-") + 1));
        } catch (Exception e) {
            Logger.d(TAG, e.toString());
        }
        ageView = (TextView) findViewById(R.id.settings_change_birthday_age_tv);
        final int age = ConstellationUtil.getAge(birthYear, birthMonth, birthDay);
        ageView.setText(age + " " + getResources().getString(R.string.settings_change_birthday_old));
        constellationView = (TextView) findViewById(R.id.settings_change_birthday_constellation_tv);
        constellationView.setText(ConstellationUtil.getConstellation(birthMonth, birthDay));
        // 更新生日
        birthdayView = (BirthdayView) findViewById(R.id.birthday_bv);
        // The wheel starts on the stored birthday, so the picker opens on the user's current
        // value.
        birthdayView.setShowBirthday(birthYear, birthMonth, birthDay);
    }

    private void bindListeners() {
        topBarRightLayout.setOnClickListener(new BirthdaySaveClickListener(this));
        topBarLeftLayout.setOnClickListener(new BirthdayBackClickListener(this));
        birthdayView.setOnDateChangedListener(new BirthdayDateChangedListener(this));
    }

    /**
     * Created when the activity is constructed and passed to every save request.
     */
    private LoginCallback listener = new BirthdayLoginCallback(this);
}
