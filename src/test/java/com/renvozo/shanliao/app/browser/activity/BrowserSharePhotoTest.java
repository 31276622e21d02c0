/*
 * Tests the browser's sharePhoto command as a page would issue it. Each test opens BrowserActivity
 * on a local asset page with mounted external storage, then dispatches an mtcommand sharePhoto URI
 * through CommandRouter with a distinct handler id. One test checks the JavaScript reply posted
 * back to the page on success and on failure. Another shares to WeChat with the image already
 * cached and checks the toast and the closed dialog. A third recreates the activity and checks
 * that a later share opens a working dialog. Helpers find views by their text and space commands
 * past the router's repeat window.
 */
package com.renvozo.shanliao.app.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import unnamed.BrowserDownloadCallback;
import unnamed.CommandRouter;
import unnamed.ShareDialogFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class BrowserSharePhotoTest {

    /**
     * The image the page asks to share; the WeChat test derives its cache file name from this URL.
     */
    private static final String IMAGE = "http://127.0.0.1/p.jpg";

    @Test
    public void aSharedPhotoReportsItsPlatformToThePageAndAFailedOneCode110() throws Exception {
        BrowserActivity activity = start();
        WebView webView = (WebView) activity.findViewById(R.id.web_view);

        // The page asks to share an image; the share dialog opens and the share ends on a platform.
        sharePhoto(activity, webView, "7");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG));
        // The callback is given no handler, yet the reply names "7": the handler comes from the
        // most recent sharePhoto command, which is why the second share below must yield "8".
        new BrowserDownloadCallback(activity, "", "weibo").onSuccess();
        assertEquals("javascript:WebviewJsBridge.postMessage({handler: \"7\", data: {type:'weibo'}});",
                shadowOf(webView).getLastLoadedUrl());

        sharePhoto(activity, webView, "8");
        // On error the reply carries code 110 instead of the platform type.
        new BrowserDownloadCallback(activity, "", "weibo").onError(-1);
        assertEquals("javascript:WebviewJsBridge.postMessage({handler: \"8\", data: { code:110}});",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void sharingThePhotoToWeChatWhichIsMissingEndsTheLoadingAndSaysSo() throws Exception {
        BrowserActivity activity = start();
        // The image the page names is already in the browser's cache.
        File cache = new File(BrowserActivity.FileNames.buildCachePath(BrowserActivity.FileNames.createImageFileName(IMAGE)));
        // The parent directories are created first because the cache folder may not exist yet; the
        // file written is a real 8 by 8 JPEG at quality 90.
        cache.getParentFile().mkdirs();
        // try-with-resources closes the stream, so the file is complete before the share reads it.
        try (FileOutputStream out = new FileOutputStream(cache)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        sharePhoto(activity, (WebView) activity.findViewById(R.id.web_view), "9");
        ShareDialogFragment dialog = (ShareDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ShareDialogFragment.TAG);
        ((View) find(dialog.getDialog().getWindow().getDecorView(), "WeChat").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // WeChat is not installed here.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_show_text_tv);
        // The toast uses a custom view, so its text is read from R.id.toast_show_text_tv rather
        // than from the toast itself.
        assertEquals(activity.getString(R.string.share_wechat_app_not_found), toast.getText().toString());
        // The last dialog shown must be closed once the failure has been reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theShareDialogOpenWhenTheScreenIsRebuiltGoesAndTheNextShareOpensIt() throws Exception {
        // The controller is kept so that the activity can be recreated below.
        ActivityController<BrowserActivity> controller = starting();
        sharePhoto(controller.get(), (WebView) controller.get().findViewById(R.id.web_view), "10");

        // Rotation: the system rebuilds the activity and the dialog it showed.
        BrowserActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The share after recreation uses handler "11"; the pause inside sharePhoto keeps it from
        // being dropped as a repeat of "10".
        sharePhoto(activity, (WebView) activity.findViewById(R.id.web_view), "11");
        ShareDialogFragment dialog = (ShareDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ShareDialogFragment.TAG);
        // find returns null when the dialog has no WeChat entry.
        assertNotNull(find(dialog.getDialog().getWindow().getDecorView(), "WeChat"));
    }

    /**
     * Depth-first, pre-order search: the view itself is tested first, then each child in index
     * order, and the first TextView whose text has exactly the given characters wins.
     * contentEquals compares characters only, so styled text still matches. Views that are not
     * ViewGroups end the loop at once, and null means nothing matched below the view.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static BrowserActivity start() {
        return starting().get();
    }

    /**
     * Each call sets up storage and builds a fresh activity; a test that recreates the activity
     * keeps the controller instead of calling start().
     */
    private static ActivityController<BrowserActivity> starting() {
        Application app = RuntimeEnvironment.getApplication();
        // External storage mounted with room, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 100000 total, free and available blocks for the external files directory, so
        // space checks there see room.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 100000, 100000, 100000);
        return Robolectric.buildActivity(BrowserActivity.class,
                BrowserActivity.createIntent(app, "file:///android_asset/page.html")).setup();
    }

    private static void sharePhoto(BrowserActivity activity, WebView webView, String handler) throws InterruptedException {
        // The router drops a repeat of one command within 500 ms.
        Thread.sleep(510);
        // The image URL is encoded so its ':' and '/' stay inside the image parameter; the handler
        // id is appended last.
        CommandRouter.dispatch(activity, webView, Uri.parse("mtcommand://sharePhoto?type=1&title=t&image="
                + Uri.encode(IMAGE) + "&handler=" + handler), activity);
        // Running the main looper lets the dialog show before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
