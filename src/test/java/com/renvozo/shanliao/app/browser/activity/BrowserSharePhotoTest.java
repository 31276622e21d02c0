package com.renvozo.shanliao.app.browser.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.BrowserDownloadCallback;
import unnamed.CommandRouter;
import unnamed.ShareDialogFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartRunner.Services.class)
public class BrowserSharePhotoTest {

    @Test
    public void aSharedPhotoReportsItsPlatformToThePageAndAFailedOneCode110() {
        Application app = RuntimeEnvironment.getApplication();
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
                BrowserActivity.createIntent(app, "file:///android_asset/page.html")).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.web_view);

        // The page asks to share an image; the share dialog opens and the share ends on a platform.
        sharePhoto(activity, webView, "7");
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(ShareDialogFragment.TAG));
        new BrowserDownloadCallback(activity, "", "weibo").onSuccess();
        assertEquals("javascript:WebviewJsBridge.postMessage({handler: \"7\", data: {type:'weibo'}});",
                shadowOf(webView).getLastLoadedUrl());

        sharePhoto(activity, webView, "8");
        new BrowserDownloadCallback(activity, "", "weibo").onError(-1);
        assertEquals("javascript:WebviewJsBridge.postMessage({handler: \"8\", data: { code:110}});",
                shadowOf(webView).getLastLoadedUrl());
    }

    private static void sharePhoto(BrowserActivity activity, WebView webView, String handler) {
        CommandRouter.dispatch(activity, webView, Uri.parse("mtcommand://sharePhoto?type=1&title=t&image="
                + Uri.encode("http://127.0.0.1/p.jpg") + "&handler=" + handler), activity);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
