/*
 * Hosts the circle search screen. It puts a SearchRpCircleFragment into its container, or reuses
 * the one already there, and builds a presenter over it. The model gets a list passed in through
 * the starting Intent. Key presses go to the fragment.
 */
package com.renvozo.shanliao.app.home.friends.rpcircle.search.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import java.util.ArrayList;

import unnamed.RpCircleModel;
import unnamed.SearchRpCircleFragment;
import unnamed.SearchRpCirclePresenter;

public class SearchRpCircleActivity extends BaseAppCompatActivity {
    private SearchRpCircleFragment fragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_friends_rpcircle_search);
        initFragment();
    }

    private void initFragment() {
        fragment = (SearchRpCircleFragment) getSupportFragmentManager().findFragmentById(R.id.main_friends_rpcircle_container_fl);
        if (fragment == null) {
            fragment = SearchRpCircleFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_friends_rpcircle_container_fl, fragment, SearchRpCircleActivity.class.getSimpleName())
                    .commit();
        }
        // Holds the parcelable list stored under the extra "extra_find_cp_list"; when the Intent
        // has no such extra this is null, and it is handed to the model unchecked.
        ArrayList resultList = getIntent().getParcelableArrayListExtra("extra_find_cp_list");
        new SearchRpCirclePresenter(fragment, new RpCircleModel(resultList));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the fragment exists its return value decides whether the key was consumed, so the
        // activity's default handling such as back never runs.
        if (fragment != null) {
            return fragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
