/*
 * Shows one user's posts timeline, built from a UserEntity and a user type taken from the intent.
 * onCreate runs the preInit, parseIntent, initViews and initEvents hooks in that order. If no user
 * arrived, it reports an exception and finishes. Otherwise it reuses or adds an OnePostsFragment
 * and connects a MomentTimelinePresenter built from the user's peer id and main name, the user
 * type and the current access token. Most lifecycle callbacks only log through Logger3; resume and
 * pause also report "personal_zone_pg", and Back is offered to the fragment first.
 */
package com.renvozo.shanliao.app.mycircles.oneposts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.prirara.msg.relation.entity.UserEntity;
import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.AssertHelper;
import unnamed.Logger3;
import unnamed.MomentDataSourceImpl;
import unnamed.MomentTimelinePresenter;
import unnamed.OnePostsFragment;
import unnamed.StatisticsReporter;
import unnamed.StatsReporter;
import unnamed.UserManager;

public class OnePostsActivity extends BaseAppCompatActivity {
    /**
     * Read from "extra_user_type"; 1003 when the extra is missing.
     */
    private int userType;
    /**
     * Null when "intent_userentity" is absent, in which case no fragment or presenter is created.
     */
    private UserEntity userEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger3.debug("OnePostsActivity", "onCreate " + savedInstanceState);
        setContentView(R.layout.activity_one_posts);
        // These protected hooks are empty here except parseIntent, so a subclass can override
        // them. All four run before the null check below, so userEntity must be set by parseIntent
        // or by an override.
        preInit();
        parseIntent();
        initViews();
        initEvents();

        // A missing user is reported as an IllegalArgumentException that carries the user type,
        // then the page finishes after its layout was already set.
        if (userEntity == null) {
            StatsReporter.reportException(getApplicationContext(), new IllegalArgumentException("OnePostsActivity mSpeakerEntity is null! mUserType=" + userType));
            this.finish();
        } else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            OnePostsFragment onePostsFragment = (OnePostsFragment) fragmentManager.findFragmentById(R.id.one_posts_activity_container_fl);
            // On recreation the restored fragment is reused and newInstance is skipped, so the
            // user and type stored in the fragment at first creation stay in place.
            if (onePostsFragment == null) {
                onePostsFragment = OnePostsFragment.newInstance(userType, userEntity);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.one_posts_activity_container_fl, onePostsFragment, OnePostsFragment.TAG);
                transaction.commit();
            }

            long peerId = userEntity.getPeerId();
            String mainName = userEntity.getMainName();
            String accessToken = UserManager.getInstance().getAccessToken();
            // The presenter receives the fragment in both the new and the restored case, and is
            // not stored here.
            new MomentTimelinePresenter(onePostsFragment, new MomentDataSourceImpl(getApplicationContext()),
                    userType, peerId, mainName, accessToken);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Logger3.debug("OnePostsActivity", "onRestart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger3.debug("OnePostsActivity", "onStart");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger3.debug("OnePostsActivity", "onRestoreInstanceState " + savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticsReporter.ignoreTabEvent("personal_zone_pg");
        Logger3.debug("OnePostsActivity", "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger3.debug("OnePostsActivity", "onPause");
        StatisticsReporter.ignoreEvent("personal_zone_pg");
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Logger3.debug("OnePostsActivity", "onSaveInstanceState " + savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger3.debug("OnePostsActivity", "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger3.debug("OnePostsActivity", "onDestroy");
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(OnePostsFragment.TAG);
        // A missing fragment, or the fragment's onBackPressed returning false, falls through to
        // the default Back handling.
        if (fragment == null || !(fragment instanceof OnePostsFragment)) {
            super.onBackPressed();
        } else {
            OnePostsFragment onePostsFragment = (OnePostsFragment) fragment;
            boolean consumeBack = onePostsFragment.onBackPressed();
            if (!consumeBack) {
                super.onBackPressed();
            }
        }
    }

    protected void preInit() {

    }

    protected void parseIntent() {
        Intent intent = getIntent();
        userEntity = intent.getParcelableExtra("intent_userentity");
        // A missing extra yields 1003, not -1, so the assertion only catches a caller that
        // explicitly passes -1.
        userType = intent.getIntExtra("extra_user_type", 1003);
        AssertHelper.assertTrue("Must have a valid user type!", userType != -1);
    }

    protected void initViews() {

    }

    protected void initEvents() {

    }
}
