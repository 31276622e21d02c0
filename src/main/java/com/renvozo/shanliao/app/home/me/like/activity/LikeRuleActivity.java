/*
 * Shows the like-rule screen by putting a LikeRuleFragment into its container layout. No presenter
 * is attached and key presses are not forwarded.
 */
package com.renvozo.shanliao.app.home.me.like.activity;

import android.os.Bundle;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.LikeRuleFragment;

/**
 * 喜欢规则界面
 */

public class LikeRuleActivity extends BaseAppCompatActivity {
    private LikeRuleFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_like_rule);
        initFragment();
    }

    private void initFragment() {
        // After the activity is recreated, the fragment already in the container is kept, so a
        // second copy is never added.
        fragment = (LikeRuleFragment) getSupportFragmentManager().findFragmentById(R.id.likerule_container_fl);
        if (fragment == null) {
            fragment = LikeRuleFragment.newInstance();
            getSupportFragmentManager().beginTransaction().
                    add(R.id.likerule_container_fl, fragment, LikeRuleActivity.class.getSimpleName()).commit();
        }
    }

}
