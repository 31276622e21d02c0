/*
 * Runs bridge commands the way a page triggers them: each command gets the activity, a WebView and
 * a parsed mtcommand URI, then execute runs. Results are checked in the script loaded back into
 * the WebView, in the calls made on a listener, or in the command's own fields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.renvozo.library.application.BaseApplication;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BridgeCommandsTest {
    private Activity activity;
    private WebView webView;

    @Before
    public void setUp() {
        BaseApplication.setApplication(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
    }

    /**
     * Every command needs all three set before execute, and the same command object can be
     * prepared again with a new URI.
     */
    private void prepare(BridgeCommand command, String url) {
        command.setActivity(activity);
        command.setWebView(webView);
        command.setUri(Uri.parse(url));
    }

    @Test
    public void isAppInstalledAnswersThePageWithOneFlagPerPackage() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Only the first listed package is installed, so the flags read [1, 0] in the order the
        // packages were listed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        IsAppInstalledCommand command = new IsAppInstalledCommand();
        prepare(command, "mtcommand://isappinstalled?packages=com.tencent.mm,com.example.none&handler=7");
        command.execute();
        // Runs the main looper's pending tasks before reading the last loaded URL, since the
        // expected script only appears after them.
        shadowOf(Looper.getMainLooper()).idle();

        // The handler value 7 from the URI is echoed back in the script beside the flags.
        assertEquals("javascript:WebviewJsBridge.postMessage({handler:7,result:{platform:'android',apps:[1, 0]}});",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void countReportsTheEventWithItsParsedAttributes() {
        final List<String> reported = new ArrayList<>();
        // A dynamic proxy acts as the BridgeListener: it records reportEvent's second and third
        // arguments, answers false for boolean methods and null for all others.
        BridgeListener listener = (BridgeListener) Proxy.newProxyInstance(BridgeListener.class.getClassLoader(),
                new Class<?>[] {BridgeListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("reportEvent")) {
                        reported.add(args[1] + " " + args[2]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                });

        CountCommand command = new CountCommand();
        command.setListener(listener);
        prepare(command, "mtcommand://count?eventId=share_click&attributes=" + Uri.encode("{\"from\":\"web\"}"));
        command.execute();
        // This URI has no eventId, and the single expected entry shows that such a request reports
        // nothing.
        prepare(command, "mtcommand://count?attributes=" + Uri.encode("{\"from\":\"web\"}"));
        command.execute();

        assertEquals(Arrays.asList("share_click {from=web}"), reported);
    }

    @Test
    public void aGetProxyRequestAddsItsDataEncodedAfterTheUrlsOwnQuery() {
        ProxyRequestCommand command = new ProxyRequestCommand();
        prepare(command, "mtcommand://getproxy?url=" + Uri.encode("http://example.com/q?x=1")
                + "&data=" + Uri.encode("{\"name\":\"a b&c\"}"));
        command.execute();

        // The target URL already has a query, so data fields follow with '&'; the space and '&' in
        // the value become %20 and %26.
        assertEquals("http://example.com/q?x=1&name=a%20b%26c", command.url);
    }

    @Test
    public void aFractionalTimeoutStillSendsTheProxyRequest() {
        ProxyRequestCommand command = new ProxyRequestCommand();
        prepare(command, "mtcommand://getproxy?url=" + Uri.encode("http://example.com/q") + "&timeoutInterval=1.5");

        // 1.5 is not a whole number of seconds, yet execute must still return true.
        assertTrue(command.execute());
    }
}
