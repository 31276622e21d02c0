/*
 * Screen that shows the shake list in a fragment container under a top bar with a back button.
 * onCreate sets the layout and then, in order, initialises the top bar views, the shared context
 * field, the list fragment with its presenter, and the back listener. finishActivity exposes the
 * private finish step to outside callers.
 */
package com.renvozo.shanliao.app.shake;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.ShakeClickListener;
import unnamed.ShakeListFragment;
import unnamed.ShakePresenter;

public class NewShakeActivity extends BaseAppCompatActivity{

    private ShakeListFragment shakeFragment;

    public static void finishActivity(NewShakeActivity activity) {
        activity.onFinish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_session_new_shake);

        initViews();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    private void initViews() {

        initTopBarViews();
        initContext();
        initShakeList();
        initListeners();
    }

    private void initContext() {
        // Fills the activityContext field inherited from the base activity.
        activityContext = this;
    }

    private void initShakeList() {
        //setup top bar
        setTopBarTitleRes(R.string.session_item_shake_text);
        setTopBarLeftBackground(R.drawable.top_bar_back_white);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager already holds the fragment, so looking it up first
        // avoids adding a second copy.
        shakeFragment = (ShakeListFragment) fm.findFragmentById(R.id.session_new_shake_container_fl);
        if (shakeFragment == null) {
            shakeFragment = new ShakeListFragment();
            if(!shakeFragment.isAdded()) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.session_new_shake_container_fl,shakeFragment);
                transaction.commitAllowingStateLoss();
            }
        }
        // A new presenter is built for the fragment on every creation, including when the fragment
        // was restored rather than newly added.
        new ShakePresenter(shakeFragment);
    }


    private void initListeners() {
        topBarLeftLayout.setOnClickListener(new ShakeClickListener(this));
    }


    private void onFinish() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
