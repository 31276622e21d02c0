package com.renvozo.shanliao.app.settings.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.ChangeCPHideClickListener;
import unnamed.ChangeCPKeyListener;
import unnamed.ChangeCPCloseListener;
import unnamed.ChangeCPResultCallback;
import unnamed.ChangeCPShowClickListener;
import unnamed.ResultCallback;
import unnamed.UserManager;

public class ChangeCPActivity extends BaseAppCompatActivity {
    private Context context;

    private RelativeLayout openLayout;
    private ImageView openIcon;
    private RelativeLayout closeLayout;
    private ImageView closeIcon;

    private boolean isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_change_cp_activity);

        onPreviewDismiss();
        checkLoginInfo();
        isExemptFromLoginCheck();
        onSuccess();
    }

    private void onPreviewDismiss() {
        openIcon = (ImageView) findViewById(R.id.settings_change_cp_open_iv);
        closeIcon = (ImageView) findViewById(R.id.settings_change_cp_close_iv);

        openLayout = (RelativeLayout) findViewById(R.id.settings_change_cp_open_rl);
        closeLayout = (RelativeLayout) findViewById(R.id.settings_change_cp_close_rl);
    }

    private void checkLoginInfo() {
        context = this;

        isOpen = UserManager.getInstance().isSettingSeven();
    }

    private void isExemptFromLoginCheck() {
        initTopBarViews();
        setTopBarTitleRes(R.string.settings_cp_title);
        setTopBarRightVisible(false);

        if (isOpen) {
            openIcon.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.VISIBLE);
        }
    }

    private void onSuccess() {
        topBarLeftLayout.setOnClickListener(new ChangeCPCloseListener(this));

        openLayout.setOnClickListener(new ChangeCPShowClickListener(this));
        closeLayout.setOnClickListener(new ChangeCPHideClickListener(this));

    }

    private void startChange(String type) {
        Object currentTag = new Object();

        showLoadingDialog(context, R.string.settings_changing);
        setLoadingDialogKeyListener(new ChangeCPKeyListener(this, currentTag));

        UserManager.getInstance().requestOpenCpBind(type, currentTag, changeCallback);
    }

    private final ResultCallback changeCallback = new ChangeCPResultCallback(this);

    @Override
    public void onMessage(Message msg) {
    }

}
