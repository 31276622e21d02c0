/*
 * FragmentActivity base that propagates an integer open type along a chain of screens. The type
 * comes from the "default_open_type" intent extra on first creation and from saved state after
 * recreation. It is written into every intent started through startActivity or
 * startActivityForResult. When the subclass's shouldAutoClose returns true, a receiver for the
 * "auto_close_action" broadcast lives from onCreate to onDestroy.
 */
package com.renvozo.library.util.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.CloseFragmentActivityReceiver;

public abstract class TypeOpenFragmentActivity extends BaseFragmentActivity {
    /**
     * Stays -1 when the launching intent carried no type.
     */
    private int openType = -1;
    private boolean autoCloseRequested = false;
    private BroadcastReceiver autoCloseReceiver = new CloseFragmentActivityReceiver(this);

    /**
     * Gives code outside the class a way to set the private flag, and returns the value assigned.
     */
    public static boolean setAutoCloseRequested(TypeOpenFragmentActivity activity, boolean isOpenByScheme) {
        return activity.autoCloseRequested = isOpenByScheme;
    }

    public int getOpenType() {
        return openType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null state means a fresh launch, so the intent is read; otherwise the saved value wins
        // over the intent.
        if (savedInstanceState == null) {
            openType = getIntent().getIntExtra("default_open_type", -1);
        } else {
            openType = savedInstanceState.getInt("saved_open_type");
        }
        // Registration and unregistration both depend on shouldAutoClose, so its answer must not
        // change during the activity's life, or unregisterReceiver can throw.
        if (shouldAutoClose()) {
            IntentFilter filter = new IntentFilter("auto_close_action");
            this.registerReceiver(autoCloseReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shouldAutoClose()) {
            this.unregisterReceiver(autoCloseReceiver);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as a boxed Integer, so getInt in onCreate recovers it after recreation.
        outState.putSerializable("saved_open_type", openType);
    }

    @Override
    public void startActivity(Intent intent) {
        // Replaces any caller-set type, so children always inherit this activity's type, for
        // example -1 when none was given.
        intent.putExtra("default_open_type", openType);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Same stamping for result-returning launches, so both start paths propagate the type.
        intent.putExtra("default_open_type", openType);
        super.startActivityForResult(intent, requestCode);
    }

    public abstract boolean shouldAutoClose();

}
