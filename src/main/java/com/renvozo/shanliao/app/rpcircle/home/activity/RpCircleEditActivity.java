/*
 * Hosts the circle edit screen. The circle's name, cover, description, rule and id come from the
 * intent, the four strings become the arguments of a new RpCircleEditFragment, and a
 * CircleSettingPresenter is built from the fragment and the id before hideLoading is called on it.
 * The back key is first offered to the fragment.
 */
package com.renvozo.shanliao.app.rpcircle.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.RpCircleEditFragment;
import unnamed.CircleSettingPresenter;

public class RpCircleEditActivity extends BaseAppCompatActivity {

    private RpCircleEditFragment editFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rp_circle_edit);
        FragmentManager fragmentManager = getSupportFragmentManager();
        editFragment = (RpCircleEditFragment)fragmentManager.findFragmentById(R.id.rp_circle_edit_fragment_container_fl);
        // All extras are read before the fragment check, though the strings are used only when a
        // new fragment is created.
        final Intent bundle = getIntent();
        final String circleName = bundle.getStringExtra("rp_circle_name");
        final String coverPath = bundle.getStringExtra("rp_circle_cover");
        final String description = bundle.getStringExtra("rp_circle_description");
        final String rule = bundle.getStringExtra("rp_circle_rule");
        // The id is not part of the fragment arguments; it is -1 when absent and reaches the
        // presenter unchecked.
        final long rpCircleId =  bundle.getLongExtra("rp_circle_id", -1);
        // A fragment restored after recreation keeps the arguments it was first created with, so
        // later intent values are not copied into it.
        if (editFragment == null){
            Bundle dataBundle = new Bundle();
            dataBundle.putString("rp_circle_name", circleName);
            dataBundle.putString("rp_circle_description", description);
            dataBundle.putString("rp_circle_cover", coverPath);
            dataBundle.putString("rp_circle_rule", rule);

            editFragment = RpCircleEditFragment.newInstance(dataBundle);
            fragmentManager.beginTransaction()
                    .add(R.id.rp_circle_edit_fragment_container_fl, editFragment, "RpCircleEditFragment")
                    .commitAllowingStateLoss();
        }
        new CircleSettingPresenter(editFragment, rpCircleId).hideLoading();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("RpCircleEditFragment");
        if (fragment != null && fragment instanceof RpCircleEditFragment) {
            // The fragment's result decides whether the screen closes.
            if (((RpCircleEditFragment) fragment).handleBackPressed()){
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
