package com.renvozo.libmtsns.framwork.i;

import android.app.Activity;

/** The base of the share SDKs' callback activities (WeiboBaseActivity). */
public class SnsBaseActivity extends Activity {
}
