/*
 * Hosts the permission guide screen: it inflates a layout with one container, puts a
 * PermitGuideFragment in it and binds a new PermitGuidePresenter to that fragment.
 */
package com.renvozo.shanliao.app.common.permitguide.activity;

import android.os.Bundle;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.PermitGuideFragment;
import unnamed.PermitGuidePresenter;

/**
 * 引导页面
 */

public class PerimissionGuideActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_permission_guide);
        activityContext = this;
        // 初始化fragment
        PermitGuideFragment guideFragment =
                (PermitGuideFragment) getSupportFragmentManager().findFragmentById(R.id.permission_guide_activity_container_fl);
        // After recreation the fragment manager has already restored the fragment into the
        // container, so a new one is added only on first creation.
        if (guideFragment == null) {
            guideFragment = PermitGuideFragment.newInstance();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.permission_guide_activity_container_fl, guideFragment, PermitGuideFragment.TAG)
                    .commit();
        }
        // Runs on every onCreate, for a restored fragment too; no reference to the presenter is
        // kept here.
        new PermitGuidePresenter(guideFragment);
    }
}
