/*
 * Checks the script that handles an mtcommand link asking to open a web page. The script reads the
 * link's query, passes the page model to the bridge listener's openWebViewPage, and answers the
 * page's JavaScript handler. The listener is a dynamic proxy that records only that call's
 * arguments and returns false or null for every other method. After execute, the main looper is
 * idled so that posted work runs before the asserts.
 */
package com.renvozo.webview.mtscript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.webview.core.CommonWebView;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.BooleanPair;
import unnamed.BridgeListener;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MTCommandScriptsTest {

    @Test
    public void openWebViewReadsThePageModelAndAnswersTheHandler() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonWebView webView = new CommonWebView(activity);
        final List<String> opened = new ArrayList<>();
        // A Proxy implements the interface without writing out every method. Arguments 1 to 4 of
        // each openWebViewPage call are joined into one string.
        BridgeListener listener = (BridgeListener) Proxy.newProxyInstance(BridgeListener.class.getClassLoader(),
                new Class<?>[] {BridgeListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("openWebViewPage")) {
                        BooleanPair pair = (BooleanPair) args[4];
                        opened.add(args[1] + " " + args[2] + " " + args[3] + " " + pair.first + " " + pair.second);
                    }
                    // Methods that return boolean get false, because a null returned there could
                    // not be unboxed; all other methods get null.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });

        // The url and data values are encoded with Uri.encode, so the inner http link and the JSON
        // each survive as a single query value. handler=5 is the id echoed back to the page.
        MTCommandOpenWebViewScript command = new MTCommandOpenWebViewScript(activity, webView,
                Uri.parse("mtcommand://link?type=1&url=" + Uri.encode("http://example.com/p")
                        + "&show_shareButton=true&data=" + Uri.encode("{\"k\":\"v\"}") + "&handler=5"));
        command.setListener(listener);
        command.execute();
        // Idling the main looper runs anything the command posted there before the checks read the
        // results.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected line holds the first argument false, the decoded url, the JSON data, the
        // pair's first value true (from show_shareButton) and its second value false.
        assertEquals("[false http://example.com/p {\"k\":\"v\"} true false]", opened.toString());
        // The reply is a javascript: url loaded into the web view that posts the handler id back
        // as a string.
        assertEquals("javascript:WebviewJsBridge.postMessage({handler: \"5\"});", shadowOf(webView).getLastLoadedUrl());
    }
}
