/*
 * Hosts the screen that edits a circle's invited roles. It places a
 * RpCircleRoleInvitedUpdateFragment and builds a RpCircleRoleInvitedUpdatePresenter from the
 * application context, a new model, a circle id and the invited-role list taken from the intent.
 * It finishes with a toast when that list is missing.
 */
package com.renvozo.shanliao.app.rpcircle.create.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import java.util.ArrayList;

import unnamed.RpCircleRoleInvitedUpdateFragment;
import unnamed.RpCircleRoleInvitedUpdateModel;
import unnamed.RpCircleRoleInvitedUpdatePresenter;
import unnamed.ToastUtils;

public class RpCircleRoleInvitedUpdateActivity extends BaseAppCompatActivity {

    private RpCircleRoleInvitedUpdateFragment invitedUpdateFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_circle_edit);
        FragmentManager fragmentManager = getSupportFragmentManager();
        invitedUpdateFragment = (RpCircleRoleInvitedUpdateFragment)fragmentManager.findFragmentById(R.id.rp_circle_edit_fragment_container_fl);
        if (invitedUpdateFragment == null){
            invitedUpdateFragment = RpCircleRoleInvitedUpdateFragment.newInstance(null);
            fragmentManager.beginTransaction()
                    .add(R.id.rp_circle_edit_fragment_container_fl, invitedUpdateFragment, "RpCircleCreateFragment")
                    .commitAllowingStateLoss();
        }
        Intent intent = getIntent();
        // Read from the circle_owner_id extra, -1 when absent, and passed on as the circle id
        // without any check.
        long circleId = intent.getLongExtra("circle_owner_id", -1);
        ArrayList invitedRoleList = intent.getParcelableArrayListExtra("extra_circle_invited_role_list");
        new RpCircleRoleInvitedUpdatePresenter(getApplicationContext(), invitedUpdateFragment, new RpCircleRoleInvitedUpdateModel(),
                circleId, invitedRoleList);
        // Only a null list ends the screen, and an empty list is accepted; the presenter already
        // exists by the time this runs.
        if (invitedRoleList == null){
            ToastUtils.show(this, R.string.myclrcles_detail_data_error);
            finish();
        }
    }
}
