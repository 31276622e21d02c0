/*
 * Hosts the signature step. It reads the role id, name, avatar and upload flag from the Intent,
 * adds a RoleSignatureFragment built from them unless one already sits in the container, and binds
 * that fragment to a new RoleCreatePresenter with a new RoleModelImpl. initData has to run before
 * showSignatureFragment so the new fragment receives those values.
 */
package com.renvozo.shanliao.app.register.activity;

import android.content.Intent;
import android.os.Bundle;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.RoleCreatePresenter;
import unnamed.RoleModelImpl;
import unnamed.RoleSignatureFragment;

public class AddRoleSignatureActivity extends BaseAppCompatActivity {

    private static final String TAG = AddRoleAvatarActivity.class.getName();

    private RoleSignatureFragment fragment;
    private int roleId;
    private String roleName;
    private String roleAvatar;
    private boolean needUploadAvatar;
    private boolean comeFromFlag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_set_signature);
        initData();
        showSignatureFragment();
        new RoleCreatePresenter(comeFromFlag, fragment, new RoleModelImpl());
    }

    private void initData() {
        Intent intent = getIntent();
        // Missing extras fall back to 0 for role_id, null for name and avatar, and false for the
        // upload flag.
        roleId = intent.getIntExtra("role_id", 0);
        roleName = intent.getStringExtra("role_name");
        roleAvatar = intent.getStringExtra("role_avatar");
        needUploadAvatar = intent.getBooleanExtra("role_need_upload_avatar", false);
        int comeFrom = intent.getIntExtra("come_from", 3);
        // Only a come_from of 2 sets comeFromFlag; the default of 3 and every other value leave it
        // false.
        if (comeFrom == 2) {
            comeFromFlag = true;
        }
    }

    private void showSignatureFragment() {
        fragment = (RoleSignatureFragment) getSupportFragmentManager().findFragmentById(R.id.register_signature_activity_container_fl);
        // A fragment restored in the container keeps its own arguments, so the freshly read Intent
        // values are used only when a new fragment is created.
        if (fragment == null) {
            fragment = RoleSignatureFragment.newInstance(needUploadAvatar, roleId, roleName, roleAvatar);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.register_signature_activity_container_fl, fragment, TAG)
                    .commit();
        }
    }

}
