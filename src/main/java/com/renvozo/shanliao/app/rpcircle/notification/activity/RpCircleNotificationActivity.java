/*
 * Shows the notification screen. onCreate inflates the layout, then reuses the
 * RpCircleNotificationFragment already in the container or adds a new one. It then builds a
 * FriendNotifyPresenter on that fragment and calls hideLoading on it.
 */
package com.renvozo.shanliao.app.rpcircle.notification.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.FriendNotifyPresenter;
import unnamed.RpCircleNotificationFragment;

/**
 * 片场通知界面
 */

public class RpCircleNotificationActivity extends BaseAppCompatActivity{

    private RpCircleNotificationFragment notificationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_rpcircle_notification);
        initFragment();
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change or process restore, the fragment manager has already put
        // the old fragment back in this container, so looking it up first keeps a second copy from
        // being stacked on top.
        notificationFragment= (RpCircleNotificationFragment) fm.findFragmentById(R.id.session_rpcircle_notification_container_fl);
        if (notificationFragment == null) {
            notificationFragment = new RpCircleNotificationFragment();
            if (!notificationFragment.isAdded()) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(R.id.session_rpcircle_notification_container_fl, notificationFragment);
                // commitAllowingStateLoss does not throw if the activity's state was already
                // saved; in that case the add can be lost when the state is restored.
                transaction.commitAllowingStateLoss();
            }
        }
        // The presenter is built on every onCreate, whether the fragment was just added or was
        // restored.
        FriendNotifyPresenter mPresenter = new FriendNotifyPresenter(notificationFragment);
        mPresenter.hideLoading();
    }
}
