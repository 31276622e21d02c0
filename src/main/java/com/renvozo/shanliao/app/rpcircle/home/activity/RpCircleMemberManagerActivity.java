/*
 * Hosts the circle member management screen. For the circle id in the intent, it takes the member
 * list from the CircleManager singleton and passes it, with the role id and owner flag, as
 * arguments to a new RpCircleMemberManagerFragment. It then builds a CircleMemberPresenter from
 * the fragment and the circle id.
 */
package com.renvozo.shanliao.app.rpcircle.home.activity;

import android.content.Intent;
import android.os.Bundle;

import com.prirara.msg.rpcircle.entity.RpCircleMemberEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import java.util.ArrayList;

import unnamed.CircleManager;
import unnamed.CircleMemberPresenter;
import unnamed.RpCircleMemberManagerFragment;

/**
 * 管理群成员
 */
public class RpCircleMemberManagerActivity extends BaseAppCompatActivity {

    private RpCircleMemberManagerFragment memberFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_circle_member_manager);
        final Intent intent = getIntent();
        long rpCircleId = intent.getLongExtra("rp_circle_id", -1);
        // -1 when absent, as is the circle id above.
        long rpRoleId = intent.getLongExtra("rp_uid", -1);
        boolean ownerFlag = intent.getBooleanExtra("circle_owner_flag", false);
        // The cast requires getCircleMembers to return an ArrayList, or a ClassCastException is
        // thrown. The list is fetched on every onCreate but used only when a new fragment is
        // created.
        ArrayList<RpCircleMemberEntity> memberList = (ArrayList<RpCircleMemberEntity>)CircleManager.getInstance().getCircleMembers(rpCircleId);
        memberFragment = (RpCircleMemberManagerFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.rp_circle_member_manager_container_fl);
        if (memberFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("manager_member_list", memberList);
            bundle.putLong("rp_uid", rpRoleId);
            bundle.putBoolean("circle_owner_flag", ownerFlag);

            memberFragment = RpCircleMemberManagerFragment.newInstance(bundle);
            this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.rp_circle_member_manager_container_fl, memberFragment, "RpCircleMemberManagerFragment")
                    .commitAllowingStateLoss();
        }
        new CircleMemberPresenter(memberFragment, rpCircleId);
    }

}
