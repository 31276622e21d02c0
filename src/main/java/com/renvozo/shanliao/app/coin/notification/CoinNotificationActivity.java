/*
 * Hosts a CoinNotificationFragment in R.id.coin_notification_container_fl and wires it to a
 * CoinNotificationPresenter with a new CoinNotificationModel.
 */
package com.renvozo.shanliao.app.coin.notification;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.CoinNotificationFragment;
import unnamed.CoinNotificationModel;
import unnamed.CoinNotificationPresenter;

/**
 * 金币通知界面
 */
public class CoinNotificationActivity extends BaseAppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_notification);
        FragmentManager fm = getSupportFragmentManager();
        CoinNotificationFragment fragment = (CoinNotificationFragment) fm.findFragmentById(R.id.coin_notification_container_fl);
        // A fragment restored by the fragment manager is reused; a new one is added only when none
        // exists, through commit, which throws if state is already saved.
        if(fragment == null){
            fragment = CoinNotificationFragment.newInstance();
            fm.beginTransaction().add(R.id.coin_notification_container_fl,fragment,"CoinNotificationFragment").commit();
        }
        // The presenter and its model are recreated on each onCreate.
        new CoinNotificationPresenter(fragment,new CoinNotificationModel());
    }

}
