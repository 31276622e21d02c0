package com.renvozo.shanliao.app.register.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.RoleAvatarFragment;

public class AddRoleAvatarActivity extends BaseAppCompatActivity {

    private static final String TAG = AddRoleAvatarActivity.class.getName();

    private RoleAvatarFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_set_avatar);
        onPreviewDismiss();
    }

    private void onPreviewDismiss() {
        fragment = (RoleAvatarFragment) getSupportFragmentManager().findFragmentById(R.id.register_avatar_activity_container_fl);
        if (fragment == null) {
            fragment = RoleAvatarFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.register_avatar_activity_container_fl, fragment, TAG)
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null && keyCode == KeyEvent.KEYCODE_BACK) {
            fragment.onBackKeyPressed();
        }
        return false;
    }

}
