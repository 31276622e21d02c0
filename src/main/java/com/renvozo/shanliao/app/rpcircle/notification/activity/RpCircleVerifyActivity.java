/*
 * Opens the circle verification screen. The circle id, role description and origin flag come from
 * the launching intent and are passed on as arguments to a CircleVerifyFragment. That fragment is
 * created only when the container is empty, and it is added under a tag. onBackPressed uses that
 * tag to find the fragment again and asks it, through checkChanged, whether the default back
 * handling may run.
 */
package com.renvozo.shanliao.app.rpcircle.notification.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.CircleVerifyFragment;

public class RpCircleVerifyActivity extends BaseAppCompatActivity {

    private CircleVerifyFragment verifyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_circle_verify);

        Intent intent = getIntent();
        // The id is -1 when the intent has no "rp_circle_id" extra; the origin flag defaults to 1
        // when absent.
        long rpcircle_id = intent.getLongExtra("rp_circle_id",-1);
        String rp_role_discription = intent.getStringExtra("rp_role_description");
        int where_from = intent.getIntExtra("extra_rp_circle_verify_from", 1);

        verifyFragment = (CircleVerifyFragment) getSupportFragmentManager().findFragmentById(R.id.rp_circle_verify_fragment_container_fl);

        if (verifyFragment == null) {
            // The argument keys are the same strings as the intent extra keys, so the fragment
            // reads the same names the caller used.
            Bundle args = new Bundle();
            args.putLong("rp_circle_id", rpcircle_id);
            args.putString("rp_role_description", rp_role_discription);
            args.putInt("extra_rp_circle_verify_from", where_from);
            verifyFragment = CircleVerifyFragment.newInstance(args);

            // The tag "RpCircleVerifyFragment" must match the findFragmentByTag lookup in
            // onBackPressed, or back presses skip the checkChanged step.
            getSupportFragmentManager().beginTransaction().add(R.id.rp_circle_verify_fragment_container_fl, verifyFragment,
                    "RpCircleVerifyFragment").commitAllowingStateLoss();
        }
    }


    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("RpCircleVerifyFragment");
        if (fragment != null && fragment instanceof CircleVerifyFragment ){
            CircleVerifyFragment rpCircleVerifyFragment = (CircleVerifyFragment) fragment;
            // super.onBackPressed runs only when checkChanged returns true; on false the press
            // stops here and the activity stays open.
            if(rpCircleVerifyFragment.checkChanged())
            super.onBackPressed();
        }else {
            super.onBackPressed();
        }

    }
}
