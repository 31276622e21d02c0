/*
 * Lets the user switch one stored account setting between two states. onCreate finds the views,
 * reads the current state from UserManager.isSettingSeven into isOpen, shows the matching icon and
 * then attaches listeners; the views must be found before initViews touches the icons. Picking an
 * option goes through outside listener classes that call startChangeFromOuter, which shows a
 * loading dialog and sends the request with a shared ChangeCPResultCallback. The static helpers at
 * the end expose the icons, the state, the dialogs and a way to reread the stored value to those
 * outside classes.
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

import unnamed.ChangeCPHideClickListener;
import unnamed.ChangeCPKeyListener;
import unnamed.ChangeCPCloseListener;
import unnamed.ChangeCPResultCallback;
import unnamed.ChangeCPShowClickListener;
import unnamed.RemindDialog;
import unnamed.ResultCallback;
import unnamed.UserManager;

public class ChangeCPActivity extends BaseAppCompatActivity {
    private Context context;

    private RelativeLayout openLayout;
    private ImageView openIcon;
    private RelativeLayout closeLayout;
    private ImageView closeIcon;

    /**
     * Mirrors the stored setting. It is set in initData, changed through setOpen, and reread from
     * UserManager by refreshCpAll.
     */
    private boolean isOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_change_cp_activity);

        findViews();
        initData();
        initViews();
        initListeners();
    }

    private void findViews() {
        openIcon = (ImageView) findViewById(R.id.settings_change_cp_open_iv);
        closeIcon = (ImageView) findViewById(R.id.settings_change_cp_close_iv);

        openLayout = (RelativeLayout) findViewById(R.id.settings_change_cp_open_rl);
        closeLayout = (RelativeLayout) findViewById(R.id.settings_change_cp_close_rl);
    }

    private void initData() {
        context = this;

        // Read once here. Later changes reach isOpen only through setOpen or refreshCpAll.
        isOpen = UserManager.getInstance().isSettingSeven();
    }

    private void initViews() {
        initTopBarViews();
        setTopBarTitleRes(R.string.settings_cp_title);
        setTopBarRightVisible(false);

        // Only the icon for the current state is made visible here; the other icon keeps whatever
        // visibility the layout gives it.
        if (isOpen) {
            openIcon.setVisibility(View.VISIBLE);
        } else {
            closeIcon.setVisibility(View.VISIBLE);
        }
    }

    private void initListeners() {
        topBarLeftLayout.setOnClickListener(new ChangeCPCloseListener(this));

        openLayout.setOnClickListener(new ChangeCPShowClickListener(this));
        closeLayout.setOnClickListener(new ChangeCPHideClickListener(this));

    }

    /**
     * Each call creates a new Object as the request's tag. The same instance goes to the loading
     * dialog's key listener and to requestOpenCpBind, so the listener refers to this attempt and
     * not to an earlier one.
     */
    private void startChange(String type) {
        Object currentTag = new Object();

        showLoadingDialog(context, R.string.settings_changing);
        setLoadingDialogKeyListener(new ChangeCPKeyListener(this, currentTag));

        UserManager.getInstance().requestOpenCpBind(type, currentTag, changeCallback);
    }

    /**
     * Field initializers run when the activity is constructed, so changeCallback is already set
     * before any click reaches startChange, even though it is declared below it. One instance
     * serves every request.
     */
    private final ResultCallback changeCallback = new ChangeCPResultCallback(this);

    @Override
    public void onMessage(Message msg) {
    }

    public static ImageView getOpenIcon(ChangeCPActivity activity) {
        return activity.openIcon;
    }

    public static ImageView getCloseIcon(ChangeCPActivity activity) {
        return activity.closeIcon;
    }

    public static void setOpen(ChangeCPActivity activity, boolean open) {
        activity.isOpen = open;
    }

    public static boolean isOpenState(ChangeCPActivity activity) {
        return activity.isOpen;
    }

    public static void startChangeFromOuter(ChangeCPActivity activity, String type) {
        activity.startChange(type);
    }

    public static Context getCpContext(ChangeCPActivity activity) {
        return activity.context;
    }

    /**
     * Only closes the dialog; isOpen and the icons are left unchanged.
     */
    public static void refreshCpView(ChangeCPActivity activity) {
        activity.dismissLoadingDialog();
    }

    // A request that failed or was cancelled leaves the stored choice in force.
    public static void refreshCpAll(ChangeCPActivity activity) {
        activity.dismissLoadingDialog();
        activity.isOpen = UserManager.getInstance().isSettingSeven();
    }

    /**
     * Has the same effect as refreshCpAll.
     */
    public static void refreshCpState(ChangeCPActivity activity) {
        refreshCpAll(activity);
    }

    /**
     * Shows the outcome dialog with a string resource and a dismiss callback. The two methods
     * below show plain text instead and are identical to each other.
     */
    public static void handleChangeResult(ChangeCPActivity activity, boolean success, int resId,
                                          RemindDialog.DismissCallback callback) {
        activity.showConfirmDialogWithCallback(success, resId, callback);
    }

    public static void onChangeResult(ChangeCPActivity activity, boolean success, String text) {
        activity.showConfirmDialogText(success, text);
    }

    public static void onChangeFinished(ChangeCPActivity activity, boolean success, String text) {
        activity.showConfirmDialogText(success, text);
    }
}
