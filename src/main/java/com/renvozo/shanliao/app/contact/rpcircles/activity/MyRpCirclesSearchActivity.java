/*
 * Hosts SearchRpCircleFragment in the container view and, unlike MyRpCirclesActivity, attaches no
 * presenter.
 */
package com.renvozo.shanliao.app.contact.rpcircles.activity;

import android.os.Bundle;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.MyRpCirclesFragment;
import unnamed.SearchRpCircleFragment;

public class MyRpCirclesSearchActivity extends BaseAppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_rp_cricles_search);
        SearchRpCircleFragment fragment = (SearchRpCircleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // A fragment restored after recreation is reused, so a new one is added only the first
        // time.
        if (fragment == null) {
            fragment = SearchRpCircleFragment.newInstance();
            // The fragment is added under MyRpCirclesFragment.TAG, while the lookup above goes by
            // container id.
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment, MyRpCirclesFragment.TAG)
                    .commit();
        }
    }
}
