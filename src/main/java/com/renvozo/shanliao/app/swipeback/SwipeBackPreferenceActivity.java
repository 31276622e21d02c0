package com.renvozo.shanliao.app.swipeback;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;

import unnamed.SwipeBackHelper;

/**
 * Same swipe-back wiring as SwipeBackActivity, for preference screens.
 */
public class SwipeBackPreferenceActivity extends PreferenceActivity {

    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attach() runs in onCreate and finish() in onPostCreate, after the preference content is
        // in place.
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.attach();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        swipeBackHelper.finish();
    }

    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        // The helper is consulted only on a miss. The null check covers lookups made before
        // onCreate assigns it.
        if (view == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewInternal(id);
        }
        return view;
    }

}
