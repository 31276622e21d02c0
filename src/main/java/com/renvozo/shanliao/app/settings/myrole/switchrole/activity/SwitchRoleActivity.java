/*
 * Hosts RoleSwitchFragment in a single container and links it to a RoleSwitchPresenterImpl. The
 * presenter receives the activity context, the fragment and a RoleApiImpl built on the application
 * context. Back key presses go to the fragment's finishActivity.
 */
package com.renvozo.shanliao.app.settings.myrole.switchrole.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.RoleApiImpl;
import unnamed.RoleSwitchFragment;
import unnamed.RoleSwitchPresenterImpl;

/**
 * @Description 角色切换
 */
public class SwitchRoleActivity extends BaseAppCompatActivity {

    private static final String TAG = SwitchRoleActivity.class.getName();

    private RoleSwitchFragment switchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myrole_switch);

        showSwitchFragment();

        // RoleApiImpl gets the application context rather than the activity; the presenter itself
        // gets activityContext from the base class.
        new RoleSwitchPresenterImpl(activityContext, switchFragment, new RoleApiImpl(activityContext.getApplicationContext()));

    }


    private void showSwitchFragment() {
        // Reuses a fragment restored after recreation so only one is ever in the container.
        switchFragment = (RoleSwitchFragment) getSupportFragmentManager().findFragmentById(R.id.myself_myrole_switch_container_fl);

        if (switchFragment == null) {
            switchFragment = RoleSwitchFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.myself_myrole_switch_container_fl, switchFragment, TAG).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a fragment present, back key-down is consumed after finishActivity and the default
        // finish is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (switchFragment != null) {
                switchFragment.finishActivity();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
