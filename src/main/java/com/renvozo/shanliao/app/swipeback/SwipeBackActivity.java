/*
 * Base activity that adds left-swipe-back support through a SwipeBackHelper: the helper is built
 * and started in onCreate, completed in onPostCreate, and used as a fallback when a view lookup
 * fails.
 */
package com.renvozo.shanliao.app.swipeback;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;
import com.renvozo.shanliao.widget.SwipeBackLayout;

import unnamed.SwipeBackHelper;

/**
 * SwipeBackActivity, 支持左滑回退的Activity.
 */
public class SwipeBackActivity extends BaseAppCompatActivity {

    private SwipeBackHelper swipeBackHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onActivityCreate() runs right after super.onCreate. onPostCreate() is deferred to onPostCreate, once the
        // subclass has set its content.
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
        // Views that the normal lookup misses are searched in the helper; the null check covers
        // calls made before onCreate has built it.
        if (view == null && swipeBackHelper != null) {
            return swipeBackHelper.findViewById(id);
        }
        return view;
    }

    @Override
    public void onMessage(Message msg) {

    }

    /**
     * Valid only after onCreate, because swipeBackHelper is null before then.
     */
    public SwipeBackLayout getSwipeBackLayout(){
        return swipeBackHelper.getSwipeBackLayout();
    }

}
