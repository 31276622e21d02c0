/*
 * Lets a page take a photo with the camera app and later returns the saved file to the page's
 * handler. startCamera stores the requested size and handler in static fields. Unless the listener
 * claims the request, it creates a timestamped output path and starts the capture intent.
 * openCamera is the static return path: it uses the given path, or the stored camera path when
 * that is empty. It builds the callback scripts off the main thread, resets the shared state and
 * loads the scripts into the view, so startCamera must run before openCamera.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;
import android.webkit.WebView;

import java.io.File;
import java.util.HashMap;

import unnamed.JsBridgeScripts;
import unnamed.LogUtils;
import unnamed.MTCommandScript;
import unnamed.NameUtils;
import unnamed.StorageUtil;

public class MTCommandOpenCameraScript extends MTCommandScript {
    public static class Model implements UnProguard {
        public int width;
        public int height;
        public HashMap data;
    }

    /**
     * Set in startCamera and used up once by openCamera when no path is passed; it is null while
     * no capture is pending.
     */
    private static String cameraImagePath = null;
    private static int cachedWidth = 0;
    private static int cachedHeight = 0;
    private static String cachedHandler = "0";

    public MTCommandOpenCameraScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    public static void openCamera( WebView wv, final String path) {
                   new AsyncTask<Void, Void, String[]>() {
                        protected String[] doInBackground(Void... params) {
                     String pathResult = "";
                            // An empty path means the photo went to the path chosen in
                            // startCamera. That path is cleared so a later call cannot reuse it,
                            // and with no pending capture the result path is null.
                            if (TextUtils.isEmpty(path)) {
                         pathResult = cameraImagePath;
                                cameraImagePath = null;
                            } else {
                         pathResult = path;
                            }
                            return JsBridgeScripts.buildResultPair(cachedHandler, pathResult,
                                                                     cachedWidth, cachedHeight);
                        }
 
                        protected void onPostExecute(String[] result) {
                            // The reset runs on the main thread before the view check, so it
                            // happens even when the view is null.
                            cachedWidth = 0;
                            cachedHeight = 0;
                            cachedHandler = "0";
                     if (wv == null) {
                                return;
                            }
                            // The two scripts are loaded in array order.
                            wv.loadUrl(result[0]);
                            wv.loadUrl(result[1]);
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean execute() {
        requestModel(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModel(Model model) {
                startCamera(model);
            }
        });

        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    private void startCamera(Model model) {
        cachedHeight = model.height;
        cachedWidth = model.width;
        cachedHandler = getHandlerName();

        // The camera starts only when there is no listener or isPackageInstalled returns false for
        // the prepared data.
        if (listener == null ||
                !listener.isPackageInstalled(getActivity(), prepareData(model.data))) {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // Without external storage that can be read and written, a warning is logged and
            // nothing starts, so openCamera is never reached for this request.
            if (!StorageUtil.isExternalStorageAvailable()
                    || !StorageUtil.isExternalStorageUsable()) {
                LogUtils.logWarn("MTScript", "无法读写存储卡, 不能启动相机");
                return;
            }

            try {
                // The path is stored before the intent starts, so the capture app writes the photo
                // where openCamera will later look.
                cameraImagePath = NameUtils.buildTimestampedCameraPath();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(new File(cameraImagePath)));
                // Request code 680 is the value onActivityResult receives for this capture; any
                // exception from building the path or starting the activity is printed and the
                // camera is not started.
                activity.startActivityForResult(intent, 680);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
