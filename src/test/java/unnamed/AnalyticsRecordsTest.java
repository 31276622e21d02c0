/*
 * Robolectric tests of the analytics library's storage and dispatch. AnalyticsDbHelper keeps
 * sessions, events and launches in SQLite, and loadSessions gathers closed sessions with their
 * records into a PayloadBuilder whose bytes are JSON holding events and launches arrays. setUp
 * initialises the database singleton and a DefaultAnalyticsSettings before each test, and tests
 * that store rows delete the loaded sessions again at their end. Other tests cover launch tracking
 * through AnalyticsEngine, event logging while a session closes, messages from another process's
 * lifecycle listener, the RSA key setting and the database upgrade.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Messenger;

import com.renvozo.library.analytics.AnalyticsService;
import com.renvozo.library.analytics.EventType;
import org.json.JSONObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsRecordsTest {
    /**
     * Built fresh in setUp and handed to loadSessions and to the trackers under test.
     */
    private AnalyticsSettings settings;

    @Before
    public void setUp() {
        AnalyticsDbHelper.init(RuntimeEnvironment.getApplication());
        settings = new DefaultAnalyticsSettings(RuntimeEnvironment.getApplication());
        // Storage is initialised before any test reads settings through it.
        settings.initStorage();
    }

    /**
     * A session from 1000 to 5000 with index 1; the first test shows that with index 0 the same
     * session is left out of loadSessions.
     */
    private SessionRecord closedSession(String id) {
        SessionRecord session = new SessionRecord();
        session.sessionId = id;
        session.startTime = 1000;
        session.endTime = 5000;
        session.index = 1;
        session.extra = "1.0";
        return session;
    }

    @Test
    public void closedSessionsAreLoadedWithTheirEventsAndLaunchesIntoThePayloadThenDeleted() throws Exception {
        AnalyticsDbHelper db = AnalyticsDbHelper.getInstance();
        db.insertSession(closedSession("s1"));
        SessionRecord open = closedSession("s2");
        open.index = 0;
        db.insertSession(open);
        EventRecord event = new EventRecord();
        event.sessionId = "s1";
        event.eventId = "share";
        event.startTime = 2000;
        event.label = "1";
        StringPair param = new StringPair();
        param.first = "to";
        param.second = "qq";
        event.pages.add(param);
        // insertEvent returns the new row id, and -1 means the insert failed.
        assertTrue(db.insertEvent(event) != -1);
        LaunchRecord launch = new LaunchRecord();
        launch.sessionId = "s1";
        launch.startTime = 1500;
        launch.duration = 1.5;
        assertTrue(db.insertLaunch(launch));

        PayloadBuilder payload = db.loadSessions(settings);
        assertEquals(Collections.singletonList("s1"), ids(payload));
        // The payload is UTF-8 JSON; the event's pages pairs come out as its params object, so
        // "to" maps to "qq".
        JSONObject json = new JSONObject(new String(payload.toBytes(), "UTF-8"));
        assertEquals("qq", json.getJSONArray("events").getJSONObject(0).getJSONObject("params").getString("to"));
        assertEquals(1.5, json.getJSONArray("launches").getJSONObject(0).getDouble("duration"), 0.0001);

        // Deleting the loaded payload removes s1, so a second load finds no closed session.
        db.deleteSessions(payload);
        assertTrue(ids(db.loadSessions(settings)).isEmpty());
    }

    private static List<String> ids(PayloadBuilder payload) {
        List<String> ids = new ArrayList<>();
        for (SessionRecord s : payload.getSessions()) {
            ids.add(s.sessionId);
        }
        return ids;
    }

    @Test
    public void foregroundAndBackgroundFromTheLifecycleDispatcherStoreALaunch() throws Exception {
        AnalyticsEngine engine = new AnalyticsEngine();
        LaunchTracker tracker = new LaunchTracker(settings);
        // The tracker observes the engine, so foreground and background changes reach it.
        engine.addObserver(tracker);
        SessionRecord session = closedSession("s3");
        AnalyticsDbHelper.getInstance().insertSession(session);
        // The session is stored and started first so the launch has a session to belong to.
        tracker.onSessionStart(session);

        // The first resumed activity brings the app to the foreground, the last paused one sends
        // it to the background; the tracker stores the launch in between.
        engine.onResume();
        // The pause 50 ms after the resume gives the launch a duration above zero.
        Thread.sleep(50);
        engine.onPause();

        JSONObject json = null;
        // The launch is stored off the test thread, so this reloads up to 100 times, 20 ms apart,
        // until one appears.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            PayloadBuilder payload = AnalyticsDbHelper.getInstance().loadSessions(settings);
            json = new JSONObject(new String(payload.toBytes(), "UTF-8"));
            if (json.getJSONArray("launches").length() > 0) {
                break;
            }
        }
        assertEquals(1, json.getJSONArray("launches").length());
        assertEquals("s3", json.getJSONArray("launches").getJSONObject(0).getString("session"));
        AnalyticsDbHelper.getInstance().deleteSessions(AnalyticsDbHelper.getInstance().loadSessions(settings));
    }

    @Test
    public void anEventWhoseSessionIsClosedWhileItIsCheckedIsStillStoredInThatSession() throws Exception {
        SessionRecord session = closedSession("s4");
        AnalyticsDbHelper.getInstance().insertSession(session);
        EventLogger logger = new EventLogger(settings) {
            @Override
            EventRecord findTimerEvent(String eventId) {
                // A complete memory trim on the main thread closes the session between the checks.
                onPause();
                return super.findTimerEvent(eventId);
            }
        };
        logger.onSessionStart(session);

        // runTask runs the task on the test thread, so the event is stored before the next line
        // reads it.
        new EventLogTask(logger, "share", EventType.ACTION, null).runTask();

        PayloadBuilder payload = AnalyticsDbHelper.getInstance().loadSessions(settings);
        JSONObject json = new JSONObject(new String(payload.toBytes(), "UTF-8"));
        assertEquals("s4", json.getJSONArray("events").getJSONObject(0).getString("session"));
        AnalyticsDbHelper.getInstance().deleteSessions(payload);
    }

    @Test
    public void anActivityOfAnotherProcessSendsTheServiceTheMessageOfEachOfItsLifecycleCalls() throws Exception {
        BlockingQueue<Integer> sent = new LinkedBlockingQueue<>();
        ServiceConnector connector = new ServiceConnector();
        // The handler runs on TaskExecutor's looper and records each received message's what code
        // in order.
        connector.messenger = new Messenger(new Handler(TaskExecutor.getInstance().getLooper(), msg -> sent.add(msg.what)));
        ServiceLifecycleListener listener = new ServiceLifecycleListener(connector);

        // The listener ignores the activity it is given, so null stands in for one.
        listener.onActivityStarted(null);
        listener.onActivityResumed(null);
        listener.onActivityPaused(null);
        listener.onActivityStopped(null);

        // The service hands these on as the main process's own listener would: start, resume,
        // pause, stop.
        List<Integer> whats = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // poll gives null after 5 s without a message, which then fails the list comparison.
            whats.add(sent.poll(5, TimeUnit.SECONDS));
        }
        // Started, resumed, paused and stopped map in order to MSG_VISIBLE, MSG_DESTROY,
        // MSG_INVISIBLE and MSG_STOP.
        assertEquals(Arrays.asList(AnalyticsService.MSG_VISIBLE, AnalyticsService.MSG_DESTROY,
                AnalyticsService.MSG_INVISIBLE, AnalyticsService.MSG_STOP), whats);
    }

    @Test
    public void theSdkHandsItsRsaKeyToTheSettingsAsTheKeyThatUploadsAreSealedWith() {
        AnalyticsManager manager = new AnalyticsManager();
        manager.attachApplication(RuntimeEnvironment.getApplication());
        manager.setChannel("google");
        manager.setRsaKey("MIGfMA0GCSqGSIb3");

        // InitTask builds manager.settings from the channel and key set above.
        new InitTask(manager).runTask();

        // LogUploader hands getSubChannel to NativeProcessor as the public key, as XmlConfig reads
        // ana_rsa_key into it.
        assertEquals("MIGfMA0GCSqGSIb3", manager.settings.getSubChannel());
    }

    @Test
    public void aDatabaseOfAnOldVersionIsRebuiltWithTheTriggersThatDeleteASessionsRecords() {
        // A null path makes an in-memory database.
        SQLiteDatabase old = SQLiteDatabase.create(null);
        // Upgrading from version 1 to 9 rebuilds the schema in place.
        AnalyticsDbHelper.getInstance().onUpgrade(old, 1, 9);
        Cursor triggers = old.rawQuery("SELECT name FROM sqlite_master WHERE type = 'trigger'", null);
        // Four triggers must exist after the rebuild.
        assertEquals(4, triggers.getCount());
        triggers.close();
    }
}
