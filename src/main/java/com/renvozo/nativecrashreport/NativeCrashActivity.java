/*
 * Hosts a reported native crash. onPause and onResume forward to the static callBack, then
 * onResume throws the NativeError carried in the launching intent, so the crash surfaces as a Java
 * error.
 */
package com.renvozo.nativecrashreport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class NativeCrashActivity extends Activity {

    public interface NativeCrashActivityCallBack{
        public void onPause(Context context);
        public void onResume(Context context);
    }

    /**
     * Shared by all instances; set by NativeCrashHandler.registerForNativeCrash and never cleared
     * there.
     */
    public static NativeCrashActivityCallBack callBack = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void onPause() {
        super.onPause();
        if(callBack != null)
            callBack.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        if(callBack != null)
            callBack.onResume(this);

        // rethrow the native crash on the Java side
        NativeError error = (NativeError)getIntent().getSerializableExtra(NativeCrashHandler.INTENT_EXTRA_NAME);
        if(error != null)
            throw error;
    }

}
