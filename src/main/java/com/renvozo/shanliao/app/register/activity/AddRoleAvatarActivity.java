/*
 * Hosts the avatar step: it adds a new RegisterAvatarFragment to the container unless one is
 * already there, and sends back presses to that fragment's dismissDialogOrFinish.
 */
package com.renvozo.shanliao.app.register.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.RegisterAvatarFragment;

public class AddRoleAvatarActivity extends BaseAppCompatActivity {

    private static final String TAG = AddRoleAvatarActivity.class.getName();

    private RegisterAvatarFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_set_avatar);
        showAvatarFragment();
    }

    private void showAvatarFragment() {
        fragment = (RegisterAvatarFragment) getSupportFragmentManager().findFragmentById(R.id.register_avatar_activity_container_fl);
        if (fragment == null) {
            fragment = RegisterAvatarFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.register_avatar_activity_container_fl, fragment, TAG)
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.dismissDialogOrFinish();
        }
        // false is returned for every key, back included, so the event is always reported to the
        // framework as not consumed, even after the fragment handled it.
        return false;
    }

}
