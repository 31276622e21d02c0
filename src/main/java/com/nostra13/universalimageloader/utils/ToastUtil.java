/*
 * Keeps a context in a static field set by init. toast then shows a short toast and silently does
 * nothing if init was never called.
 */
package com.nostra13.universalimageloader.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	static Context mContext;
	/**
	 * 初始化
	 */
	public static void init(Context context){
		mContext=context;
	}
	public static void toast(String msg){
		// Uses whatever context was last given to init.
		if(checkContext())Toast.makeText(mContext,msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 检查是否有初始化mContext
	 */
	private static boolean checkContext() {
		if (mContext== null) {
			return false;
		} else {
			return true;
		}
	}
}
