/*
 * Gives a PreferenceActivity the same swipe-back support through a SwipeBackHelper, with the same
 * create and post-create order and the same fallback view lookup.
 */
package com.renvozo.shanliao.app.swipeback;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import unnamed.SwipeBackHelper;

public class SwipeBackPreferenceActivity extends PreferenceActivity {

    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onActivityCreate() runs in onCreate and onPostCreate() in onPostCreate, after the preference content is
        // in place.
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
        View view = super.findViewById(id);
        // When the preference layout has no view with this id, the helper's views are searched
        // instead; the helper stays null until onCreate builds it.
        if (view == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return view;
    }

}
