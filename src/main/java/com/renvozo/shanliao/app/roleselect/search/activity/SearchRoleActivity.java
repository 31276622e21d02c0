/*
 * Hosts the role search screen. It reads the origin type from the intent, places a
 * SearchRoleFragment created with that type, and builds a SearchRolePresenter from the fragment, a
 * new SearchRoleModel and this activity.
 */
package com.renvozo.shanliao.app.roleselect.search.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

import unnamed.SearchRoleFragment;
import unnamed.SearchRoleModel;
import unnamed.SearchRolePresenter;

public class SearchRoleActivity extends BaseAppCompatActivity {

    private int comeFromType;
    private SearchRoleFragment searchFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_search_role);
        readComeFromType();
        initFragment();
    }

    private void readComeFromType(){
        // Defaults to 1 when the extra is absent; unlike the add-role screen, no value changes the
        // swipe-back gesture here.
        comeFromType = getIntent().getIntExtra("extra_come_from_type", 1);
    }

    private void initFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        searchFragment = (SearchRoleFragment) fragmentManager.findFragmentById(R.id.register_search_role_activity_container_fl);
        // A fragment is added only when the container is empty, so a fragment restored after
        // recreation is reused and still gets a fresh presenter.
        if (searchFragment == null) {
            searchFragment = SearchRoleFragment.newInstance(comeFromType);
            fragmentManager.beginTransaction()
                    .add(R.id.register_search_role_activity_container_fl, searchFragment, "SearchRoleActivity")
                    .commit();
        }
        new SearchRolePresenter(searchFragment, new SearchRoleModel(), this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key handling is left wholly to the fragment whenever one is held.
        return (searchFragment != null) ? searchFragment.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }
}
