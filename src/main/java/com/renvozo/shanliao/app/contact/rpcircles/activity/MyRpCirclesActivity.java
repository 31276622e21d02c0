/*
 * Hosts MyRpCirclesFragment in the container view and, on every onCreate, pairs it with a new
 * RpCircleListPresenter backed by a new CachedRpCircleSource.
 */
package com.renvozo.shanliao.app.contact.rpcircles.activity;

import android.os.Bundle;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.CachedRpCircleSource;
import unnamed.MyRpCirclesFragment;
import unnamed.RpCircleListPresenter;

public class MyRpCirclesActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rp_cricles);

        MyRpCirclesFragment fragment = (MyRpCirclesFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // After recreation the fragment manager has already restored the fragment, so a new one is
        // added only on first creation. The presenter below is built either way.
        if (fragment == null) {
            fragment = MyRpCirclesFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, MyRpCirclesFragment.TAG)
                    .commit();
        }

        // Create the presenter
        new RpCircleListPresenter(fragment,new CachedRpCircleSource());
    }
}
