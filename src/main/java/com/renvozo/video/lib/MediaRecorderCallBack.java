/*
 * Static entry points that forward recorder error, finish and start notifications to the main
 * thread. Each posts a notifier runnable on a main-looper Handler, so the caller returns right
 * away whatever thread it is on.
 */
package com.renvozo.video.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import unnamed.ErrorNotifier;
import unnamed.FinishNotifier;
import unnamed.StartedNotifier;

public final class MediaRecorderCallBack
{
	public static final int ERROR_NULL_POINTER = 1;
	public static final int ERROR_FILE_PATH = 2;
	public static final int EMPTY_DATA_ENCODE = 3;
	public static final int ERROR_INIT_MEDIA_RECORDER = 4;
	private static final String TAG = MediaRecorderCallBack.class.getSimpleName();
	private static final boolean VERBOSE = false;
	/**
	 * Created at class load and bound to the main Looper, so every notifier runs on the UI thread
	 * in the order it was posted.
	 */
	private static final Handler UIHANDLER = new Handler(Looper.getMainLooper());
	public static Context context = null;

	public static void error(final int errorCode, final String msg)
	{
		UIHANDLER.post(new ErrorNotifier(errorCode, msg));
	}

	public static void finish(final int fsl)
	{
		UIHANDLER.post(new FinishNotifier(fsl));
	}

	public static void started(int n)
	{
		UIHANDLER.post(new StartedNotifier(n));
	}
}
