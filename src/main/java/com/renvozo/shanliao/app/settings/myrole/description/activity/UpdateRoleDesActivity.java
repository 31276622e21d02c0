/*
 * Hosts RoleSignatureFragment2 for editing a role signature and links it to a RoleNamePresenter
 * backed by a RoleNameServiceImpl. The role name comes from the launching intent's "role_name"
 * extra and is passed to the fragment when it is first created.
 */
package com.renvozo.shanliao.app.settings.myrole.description.activity;

import android.os.Bundle;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.RoleNamePresenter;
import unnamed.RoleNameServiceImpl;
import unnamed.RoleSignatureFragment2;

/**
 * @Description 修改角色签名
 */
public class UpdateRoleDesActivity extends BaseAppCompatActivity {

    private static final String TAG = UpdateRoleDesActivity.class.getName();
    private RoleSignatureFragment2 signatureFragment;
    private String roleName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_set_signature);

        // initData must run first, because showSignatureFragment passes roleName to newInstance.
        initData();
        showSignatureFragment();

        new RoleNamePresenter(new RoleNameServiceImpl(), signatureFragment);
    }

    private void initData() {
        // getStringExtra returns null when the extra is absent, and the fragment is then created
        // with null.
        roleName = getIntent().getStringExtra("role_name");
    }

    private void showSignatureFragment() {
        // A fragment restored after recreation is reused as it is, so the freshly read roleName
        // reaches only a newly created fragment.
        signatureFragment = (RoleSignatureFragment2) getSupportFragmentManager().findFragmentById(R.id.register_signature_activity_container_fl);
        if (signatureFragment == null) {
            signatureFragment = RoleSignatureFragment2.newInstance(roleName);
            getSupportFragmentManager().beginTransaction().add(R.id.register_signature_activity_container_fl, signatureFragment, TAG).commit();
        }
    }


}
