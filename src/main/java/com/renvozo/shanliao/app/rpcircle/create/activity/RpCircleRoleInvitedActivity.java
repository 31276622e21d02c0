/*
 * Hosts the role invitation step of circle creation. It places a RoleInviteFragment and passes the
 * cover path, name, description, rule and user entity from the intent to an AvatarUploadPresenter,
 * together with a RoleInviteRepository built on an empty HashMap. When any of the circle strings
 * is missing, it shows a toast and leaves.
 */
package com.renvozo.shanliao.app.rpcircle.create.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import java.util.HashMap;

import unnamed.AvatarUploadPresenter;
import unnamed.RoleInviteFragment;
import unnamed.RoleInviteRepository;
import unnamed.ToastUtils;

public class RpCircleRoleInvitedActivity extends BaseAppCompatActivity {

    private RoleInviteFragment invitedFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_circle_edit);
        FragmentManager fragmentManager = getSupportFragmentManager();
        invitedFragment = (RoleInviteFragment)fragmentManager.findFragmentById(R.id.rp_circle_edit_fragment_container_fl);
        if (invitedFragment == null){
            invitedFragment = RoleInviteFragment.newInstance(null);
            // Uses the same tag as the creation screen's fragment.
            fragmentManager.beginTransaction()
                    .add(R.id.rp_circle_edit_fragment_container_fl, invitedFragment, "RpCircleCreateFragment")
                    .commitAllowingStateLoss();
        }
        Intent intent = getIntent();
        String coverPath = intent.getStringExtra("rp_circle_cover");
        String name = intent.getStringExtra("rp_circle_name");
        String description = intent.getStringExtra("rp_circle_description");
        String rule = intent.getStringExtra("rp_circle_rule");
        UserEntity userEntity = intent.getParcelableExtra("rp_role_entity");
        new AvatarUploadPresenter(invitedFragment, new RoleInviteRepository(new HashMap<>()),
                                         coverPath, name, description, rule, userEntity);
        // This check runs after the presenter is built. TextUtils.isEmpty is true for both null
        // and "", so a missing rule extra, for example, shows the data-error toast and finishes
        // the activity; the user entity is not checked.
        if (TextUtils.isEmpty(coverPath)
                || TextUtils.isEmpty(name)
                || TextUtils.isEmpty(description)
                || TextUtils.isEmpty(rule)){
            ToastUtils.show(this, R.string.myclrcles_detail_data_error);
            finish();
        }
    }
}
