/*
 * Gives PreferenceActivity screens the same swipe-back set-up through a SwipeBackHelper: it is
 * created and started in onCreate, finished in onPostCreate, and asked by findViewById when the
 * window lookup returns null. It does not extend BaseActivity, so none of that class's lifecycle
 * work runs here.
 */
package com.renvozo.shanliao.app.common.base.activity;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import unnamed.SwipeBackHelper;

public class SwipeBackPreferenceActivity extends PreferenceActivity {

    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return v;
    }

}
