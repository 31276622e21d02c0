/*
 * Lets a page pick an image from the device and later returns the chosen file to the page's
 * handler. execute parses a Model, and pickImage stores its width, height and handler name in
 * static fields. It then either lets the listener handle the request or opens a system chooser.
 * When the picked content comes back, openAlbumFromUri or openAlbum reads those static fields to
 * build the callback and then resets them, so pickImage must run first for the right handler to be
 * called.
 */
package com.renvozo.webview.mtscript;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.renvozo.webview.R;
import com.renvozo.webview.core.CommonWebView;
import com.renvozo.webview.utils.UnProguard;
import android.webkit.WebView;

import java.util.HashMap;

import unnamed.JsBridgeScripts;
import unnamed.MTCommandScript;
import unnamed.UriResolver;

public class MTCommandOpenAlbumScript extends MTCommandScript {
    public static class Model implements UnProguard {
        public int width;
        public int height;
        public HashMap data;
    }

    /**
     * These are static so they last until the static result path runs; "0" and the zeros are the
     * idle values restored after every delivery.
     */
    private static int cachedWidth = 0;
    private static int cachedHeight = 0;
    private static String cachedHandler = "0";

    public MTCommandOpenAlbumScript(Activity activity, CommonWebView webView, Uri uri) {
        super(activity, webView, uri);
    }

    public static void openAlbumFromUri( WebView wv, Uri uri) {
        // Turns the content Uri returned by the chooser into a file path before the callback is
        // built.
        String path = UriResolver.resolvePath(wv.getContext(), uri);
        openAlbum(wv, path);
    }

    public static void openAlbum(final WebView wv, final String path) {
             new AsyncTask<Void, Void, String[]>() {
                protected String[] doInBackground(Void... params) {
                // Runs off the main thread and builds two script URLs from the stored handler, the
                // path and the requested size.
                return JsBridgeScripts.buildResultPair(cachedHandler, path, cachedWidth, cachedHeight);
                    }

                protected void onPostExecute(String[] result) {
                // The reset happens before loading, so a second result without a new pickImage
                // call is built with handler "0" and size 0 by 0.
                cachedWidth = 0;
                cachedHeight = 0;
                cachedHandler = "0";

                if (wv != null) {
                    // Both entries are loaded in array order on the main thread; when the view is
                    // null nothing loads, but the state is still reset.
                    wv.loadUrl(result[0]);
                    wv.loadUrl(result[1]);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean execute() {
        requestModel(new ModelCallback<Model>(Model.class) {
            @Override
            public void onModel(Model model) {
                pickImage(model);
            }
        });

        return true;
    }

    @Override
    public boolean isAsync() {
        return true;
    }

    private void pickImage(Model model) {
        cachedHeight = model.height;
        cachedWidth = model.width;
        // Stored before the branch below, so the values are set whichever side ends up handling
        // the pick.
        cachedHandler = getHandlerName();

        // The chooser opens only when there is no listener or canHandleScheme returns false for
        // the data from prepareData.
        if (listener == null ||
                !listener.canHandleScheme(getActivity(), prepareData(model.data))) {
            final Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*"); // only image
            Intent destIntent = Intent.createChooser(intent,
                    activity.getString(R.string.meitu_webview_choose_file));
            // Request code 681 is the value the activity's onActivityResult receives for this
            // pick.
            activity.startActivityForResult(destIntent, 681);
        }
    }
}
