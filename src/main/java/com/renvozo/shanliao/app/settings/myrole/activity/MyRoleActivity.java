/*
 * Hosts MyRoleDetailFragment in a single container and links it to a RoleSettingsPresenter backed
 * by a SignatureServiceImpl. The back key is handed to the fragment rather than closing the
 * activity directly.
 */
package com.renvozo.shanliao.app.settings.myrole.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.MyRoleDetailFragment;
import unnamed.RoleSettingsPresenter;
import unnamed.SignatureServiceImpl;

/**
 * @Description 角色配置
 */
public class MyRoleActivity extends BaseAppCompatActivity {
    private static final String TAG = MyRoleActivity.class.getName();
    private MyRoleDetailFragment roleFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myrole_detail);

        showRoleFragment();

        // The presenter is not stored in a field; it is built after showRoleFragment so that
        // roleFragment is already set.
        new RoleSettingsPresenter(roleFragment, new SignatureServiceImpl());
    }


    private void showRoleFragment() {

        // The container is checked first because after recreation the FragmentManager has restored
        // the fragment, and adding a new one would stack a duplicate.
        roleFragment = (MyRoleDetailFragment) getSupportFragmentManager().findFragmentById(R.id.myself_myrole_detail_container_fl);
        if (roleFragment == null) {
            roleFragment = MyRoleDetailFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.myself_myrole_detail_container_fl, roleFragment, TAG).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Whenever the fragment exists, a back key-down is consumed after handleBack, so the
        // default finish does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (roleFragment != null) {
                roleFragment.handleBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


}
