/*
 * Tests MeituPushReceiver end to end: PushUtils sends broadcasts as a vendor channel would,
 * deliverBroadcasts hands those with ACTION_RECEIVER to a receiver subclass, and the subclass
 * records each token, shown push and clicked push in lists the assertions read. Nothing is
 * dispatched until MeituPush.initSync names the channels. After that a token also becomes the
 * client id, a repeated payload is shown once, a payload that isn't JSON is dropped, and a clicked
 * payload goes to the click hook. A payload from a channel initSync didn't name is not shown.
 */
package com.renvozo.pushkit.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.renvozo.pushkit.sdk.info.PushChannel;
import com.renvozo.pushkit.sdk.info.PushInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import unnamed.PushUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MeituPushReceiverTest {
    private Context context;
    private final List<String> tokens = new ArrayList<>();
    private final List<String> shown = new ArrayList<>();
    private final List<String> clicked = new ArrayList<>();
    /**
     * Each hook appends a short text to its list, so one toString comparison checks both which
     * calls came and how many.
     */
    private final MeituPushReceiver receiver = new MeituPushReceiver() {
        @Override
        protected void onReceiveToken(Context context, String token, PushChannel pushChannel) {
            tokens.add(pushChannel + ":" + token);
        }

        @Override
        protected void onClickedPush(Context context, PushInfo pushInfo, PushChannel pushChannel) {
            clicked.add(pushInfo.id);
        }

        @Override
        protected void onPush(Context context, PushInfo pushInfo, PushChannel pushChannel) {
            shown.add(pushInfo.id + ":" + pushInfo.title);
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /** Hands the broadcasts a vendor channel sent to the app's receiver, as the system would. */
    private void deliverBroadcasts() {
        // The shadow application records every broadcast sent through the application, in order.
        List<Intent> sent = Shadows.shadowOf((Application) context).getBroadcastIntents();
        // Iterates over a copy, so the recorded list isn't walked while onReceive runs; other
        // actions are left undelivered.
        for (Intent intent : new ArrayList<>(sent)) {
            if (PushUtils.ACTION_RECEIVER.equals(intent.getAction())) {
                receiver.onReceive(context, intent);
            }
        }
        // Clears the record so a later call doesn't hand the same broadcasts to the receiver
        // again.
        sent.clear();
    }

    @Test
    public void vendorTokenReachesAppAndBecomesTheClientId() {
        // Whatever this sends before initSync reaches no hook.
        PushUtils.notifyToken(context, "early", 2);
        deliverBroadcasts();
        assertEquals("nothing is dispatched before init", 0, tokens.size());

        MeituPush.initSync(context, null, false, new PushChannel[] {PushChannel.XIAO_MI});
        PushUtils.notifyToken(context, "tok-1", 2);
        deliverBroadcasts();

        assertEquals("[XIAO_MI:tok-1]", tokens.toString());
        // The delivered token is also what getCID returns afterwards.
        assertEquals("tok-1", MeituPush.getCID(context));
    }

    @Test
    public void pushIsShownOnceAndClickReachesTheApp() {
        MeituPush.initSync(context, null, false, new PushChannel[] {PushChannel.XIAO_MI});
        PushUtils.notifyToken(context, "tok-2", 2);
        String payload = "{\"id\":\"m7\",\"title\":\"Hello\"}";
        PushUtils.notifyPayload(context, payload, 2, false, true);
        // The same payload twice; only one onPush call is expected.
        PushUtils.notifyPayload(context, payload, 2, false, true);
        PushUtils.notifyPayload(context, "not json", 2, false, true);
        // With its fourth argument true, this payload reaches onClickedPush and not onPush.
        PushUtils.notifyPayload(context, "{\"id\":\"m8\"}", 2, true, true);
        deliverBroadcasts();

        assertEquals("[m7:Hello]", shown.toString());
        assertEquals("[m8]", clicked.toString());
    }

    @Test
    public void payloadFromAnotherChannelIsDroppedUnlessClicked() {
        MeituPush.initSync(context, null, false, new PushChannel[] {PushChannel.XIAO_MI});
        PushUtils.notifyToken(context, "tok-3", 2);
        // Sent with 6 where the token used 2; as a payload that wasn't clicked, it is not shown.
        PushUtils.notifyPayload(context, "{\"id\":\"h1\"}", 6, false, true);
        deliverBroadcasts();

        assertEquals(0, shown.size());
    }
}
