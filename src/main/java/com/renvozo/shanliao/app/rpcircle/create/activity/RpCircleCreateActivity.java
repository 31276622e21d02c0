/*
 * Hosts the circle creation screen. A RpCircleCreateFragment is placed in the container, and a
 * UserInfoPresenter is built from it and from the user entity passed in the intent, then
 * hideLoading is called on the presenter. Activity results are forwarded to the fragment, and the
 * back key first asks the fragment whether leaving is allowed.
 */
package com.renvozo.shanliao.app.rpcircle.create.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.RpCircleCreateFragment;
import unnamed.UserInfoPresenter;

public class RpCircleCreateActivity extends BaseAppCompatActivity {

    private RpCircleCreateFragment createFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_circle_edit);
        Intent intent = getIntent();
        // May be null when the extra is missing; it goes only to the presenter, because the
        // fragment is created with null arguments.
        UserEntity userEntity = intent.getParcelableExtra("rp_role_entity");
        FragmentManager fragmentManager = getSupportFragmentManager();
        createFragment = (RpCircleCreateFragment)fragmentManager.findFragmentById(R.id.rp_circle_edit_fragment_container_fl);
        if (createFragment == null){
            createFragment = RpCircleCreateFragment.newInstance(null);
            // Unlike commit, commitAllowingStateLoss does not throw when the activity's state has
            // already been saved.
            fragmentManager.beginTransaction()
                    .add(R.id.rp_circle_edit_fragment_container_fl, createFragment, "RpCircleCreateFragment")
                    .commitAllowingStateLoss();
        }
        new UserInfoPresenter(createFragment, userEntity).hideLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (createFragment != null){
            createFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment is found by tag, so this string must match the tag used when it was added.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("RpCircleCreateFragment");
        if (fragment != null && fragment instanceof RpCircleCreateFragment){
            // A false result keeps the user on the screen; when no fragment with that tag exists,
            // the default back behaviour runs.
            if (((RpCircleCreateFragment)fragment).handleBackPressed()){
                super.onBackPressed();
            }
        }else {
            super.onBackPressed();
        }
    }
}
