/*
 * Hosts the pairing search screen: it lays out a container and puts a SearchCpFragment into it. It
 * then builds a SearchCpPresenter over that fragment with a new model, and it hands key presses to
 * the fragment.
 */
package com.renvozo.shanliao.app.home.friends.cp.search.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.SearchCpFragment;
import unnamed.SearchCpModel;
import unnamed.SearchCpPresenter;

/**
 * 配对搜索界面
 */
public class SearchCpActivity extends BaseAppCompatActivity {
    private SearchCpFragment fragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_friends_cp_search);
        initFragment();
    }

    /**
     * After the activity is recreated, the fragment already in the container is reused instead of
     * added twice. The presenter is still created on every call to bind that fragment.
     */
    private void initFragment() {
        fragment = (SearchCpFragment) getSupportFragmentManager()
                .findFragmentById(R.id.main_friends_cp_container_fl);
        if (fragment == null) {
            fragment = SearchCpFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.main_friends_cp_container_fl,
                    fragment, SearchCpActivity.class.getSimpleName()).commit();
        }
        new SearchCpPresenter(fragment, new SearchCpModel());
    }


    /**
     * While a fragment exists, its answer is returned as is, and the activity's default key
     * handling is never reached.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null) {
            return fragment.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }
}
