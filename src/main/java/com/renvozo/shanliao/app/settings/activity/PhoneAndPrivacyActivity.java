/*
 * Phone privacy page. It shows the bound phone as country code and number taken from UserManager,
 * opens the change-phone flow through a click object, and listens on EventBus for an event that
 * replaces the shown number. Registration happens in bindListeners and is undone in onDestroy.
 */
package com.renvozo.shanliao.app.settings.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import unnamed.FeedbackRecord;
import unnamed.PhoneAndPrivacyChangePhoneListener;
import unnamed.PhoneAndPrivacyFinishClick;
import org.greenrobot.eventbus.Subscribe;
import unnamed.UserManager;

/**
 * <b>手机隐私</b>
 * <p/>
 * 1. 显示绑定的手机号 <br/>
 * 2. 处理更换手机的操作
 */

public class PhoneAndPrivacyActivity extends BaseAppCompatActivity {

    private LinearLayout changePhoneLayout; // 更改手机－整体区域
    private TextView phoneText; // 显示已绑的手机号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_privacy);
        // initViews comes first because initPhoneText writes into phoneText.
        initViews();
        initPhoneText();
        bindListeners();
    }

    private void initViews() {
        phoneText = (TextView) findViewById(R.id.settings_phone_myphone);
        changePhoneLayout = (LinearLayout) findViewById(R.id.settings_change_phone_ll);
    }

    private void initPhoneText() {
        initTopBarViews();
        setTopBarTitleRes(R.string.settings_phone_and_privacy);
        setTopBarRightVisible(false);

        UserManager manager = UserManager.getInstance();
        String countryCode = manager.getPhoneFlag();
        // A code stored without a plus sign gets one, so "86" shows as "+86" followed by a space
        // and the number. A code that already starts with "+" is kept as it is.
        if (countryCode != null && !countryCode.startsWith("+")){
            countryCode = "+" + countryCode;
        }
        String phoneNumber = manager.getPhoneNumber();
        phoneText.setText(countryCode + " " + phoneNumber);
    }

    private void bindListeners() {
        // Guarded by isRegistered, so register is never called twice for this activity.
        if (!EventBus.getDefault().isRegistered(PhoneAndPrivacyActivity.this)) {
            EventBus.getDefault().register(PhoneAndPrivacyActivity.this);
        }
        topBarLeftLayout.setOnClickListener(new PhoneAndPrivacyFinishClick(this));
        changePhoneLayout.setOnClickListener(new PhoneAndPrivacyChangePhoneListener(this));
    }

    /**
     * Runs on the main thread, as the TextView update needs. Index 0 sets the text to title and
     * content joined by a space, the same layout initPhoneText uses; other indexes change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackRecord eventBusBean) {

        switch (eventBusBean.getIndex()) {
            case 0:

                phoneText.setText(eventBusBean.getTitle() + " " + eventBusBean.getContent());
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in bindListeners, so the bus stops holding this activity.
        if (EventBus.getDefault().isRegistered(PhoneAndPrivacyActivity.this)) {
            EventBus.getDefault().unregister(PhoneAndPrivacyActivity.this);
        }
    }

    public static Context getActivityContext(PhoneAndPrivacyActivity activity) {
        return activity;
    }
}
