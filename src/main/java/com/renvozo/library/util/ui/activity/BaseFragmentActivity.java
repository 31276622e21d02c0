/*
 * FragmentActivity base that adjusts its content view through ViewHelper on the first onStart of
 * each instance and resets its TimedFlag on every pause.
 */
package com.renvozo.library.util.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import unnamed.TimedFlag;
import unnamed.ViewHelper;

/**
 * Adjusts the id=content view once, on the first start.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {
    protected boolean contentAdjusted = false;
    TimedFlag lifecycleHelper = new TimedFlag();

    @Override
    public void onPause() {
        super.onPause();
        // Reset on every pause, after the framework's own pause handling has run.
        lifecycleHelper.reset();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded per instance, so later starts of the same activity leave the already adjusted
        // view alone, while a recreated activity adjusts again.
        if (!contentAdjusted) {
            contentAdjusted = true;
            ViewHelper.adjustContent((ViewGroup) findViewById(android.R.id.content), false);
        }
    }
}
