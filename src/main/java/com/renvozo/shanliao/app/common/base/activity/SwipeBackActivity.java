/*
 * Adds swipe-back behaviour to BaseActivity screens through a SwipeBackHelper, which is created
 * and started in onCreate and finished in onPostCreate, after the subclass has set its content
 * view. findViewById falls back to the helper when the window lookup finds nothing, and a lookup
 * made before the helper exists uses the window only.
 */
package com.renvozo.shanliao.app.common.base.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.renvozo.shanliao.widget.SwipeBackLayout;

import unnamed.SwipeBackHelper;

public class SwipeBackActivity extends BaseActivity {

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

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackHelper.getSwipeBackLayout();
    }

    /**
     * Empty body, so messages sent to these screens are ignored.
     */
    @Override
    public void handleMessage(Message msg) {

    }

}
