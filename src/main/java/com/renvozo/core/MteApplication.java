/*
 * Holds one process-wide Context set by setContext; getContext logs an error when none has been
 * set and then returns null.
 */
package com.renvozo.core;

import android.content.Context;

import com.renvozo.core.types.NDebug;

public class MteApplication {
	private static Context context = null;
	public static Context getContext(){
		if (context == null){
			NDebug.e("ERROR: please setContext for MteApplication.");
		}
		return context;
	}
	
	public static void setContext(Context context){
		MteApplication.context = context;
	}
}
