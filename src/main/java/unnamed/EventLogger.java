/*
 * Collects analytics events for the current session. logEvent only queues an EventLogTask, which
 * does the checks and storage later and reads this logger's package-visible fields directly. The
 * session and the allowed debug ids are set at session start. Session expiry, resume and pause
 * each write durations for the timer events, clear them on success, and drop the session, so
 * queued tasks are rejected until the next session start.
 */
package unnamed;

import com.renvozo.library.analytics.EventType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class EventLogger extends EventObservable implements SessionObserver {
    static final String TAG = EventLogger.class.getSimpleName();
    /**
     * Running timed events; EventLogTask refuses a plain log for any id found here.
     */
    private List<EventRecord> timerEvents = new ArrayList<EventRecord>();
    AnalyticsSettings config;
    List<String> debugEventIds;
    SessionRecord session;

    public EventLogger(AnalyticsSettings config) {
        this.config = config;
    }

    /**
     * Linear search that returns the first record with an equal id, or null when the id is null or
     * not found.
     */
    EventRecord findTimerEvent(String eventId) {
        EventRecord event = null;
        if (eventId != null) {
            for (EventRecord e : timerEvents) {
                if (e.eventId.equals(eventId)) {
                    event = e;
                    break;
                }
            }
        }
        return event;
    }

    private boolean updateTimerEvents(SessionRecord session) {
        if (session == null) {
            return false;
        }

        AnalyticsDbHelper dbHelper = AnalyticsDbHelper.getInstance();
        for (EventRecord event : timerEvents) {
            // Duration in seconds from the event start to the session end; for example, a start of
            // 1_000 ms and a session end of 4_500 ms give 3.5.
            event.duration = (double) (session.endTime - event.startTime) / 1_000.0;
        }
        return dbHelper.updateEvents(timerEvents);
    }

    private void stopAllTimerEvents() {
        // The list is cleared only when the database update succeeds, so events from a failed
        // update stay in the list.
        if (updateTimerEvents(session)) {
            Logs.logger.debug(config, TAG, "Stop all timer events: " + timerEvents.toString());
            Logs.logger.writeToFile(config, "Stop all timer events: " + timerEvents.toString());
            Logs.logger.toast(config, "Stop all timer events");
            timerEvents.clear();
        }
    }

    /**
     * The lock covers only queuing the task; the checks and the insert run later on the executor.
     */
    public synchronized void logEvent(String eventName, EventType eventType, Map<String, String> pageParams) {
        TaskExecutor.getInstance().execute(new EventLogTask(this, eventName, eventType, pageParams));
    }

    @Override
    public void onSessionStart(SessionRecord session) {
        this.session = session;
        // The allowed debug ids are reloaded at every session start.
        debugEventIds = AnalyticsDbHelper.getInstance().getEventTypes();
    }

    @Override
    public void onSessionExpired() {
        stopAllTimerEvents();
        this.session = null;
    }

    @Override
    public void onResume() {
        stopAllTimerEvents();
        this.session = null;
    }

    @Override
    public void onPause() {
        stopAllTimerEvents();
        this.session = null;
    }
}
