/*
 * Validates and stores one one-off event on the task executor's thread. It reads the owning
 * logger's session, timer list and allowed debug ids when the task runs, not when it was queued.
 * The checks run in a fixed order, and the first one that fails logs a warning and ends the task.
 * When every check passes, an EventRecord with zero duration is built and inserted through the
 * database helper. Only after a successful insert is the logger marked changed and its observers
 * notified.
 */
package unnamed;

import android.text.TextUtils;

import com.renvozo.library.analytics.EventType;

import java.util.Map;

class EventLogTask extends TaskExecutor.Task {
    final EventLogger owner;
    final String eventId;
    final EventType eventType;
    /**
     * Raw map that is later read as Map<String, String>, so every key and value must be a String.
     */
    final Map params;

    EventLogTask(EventLogger owner, String eventId, EventType eventType, Map params) {
        this.owner = owner;
        this.eventId = eventId;
        this.eventType = eventType;
        this.params = params;
    }

    @Override
    protected void runTask() {
        // The session is read once, so every check and the new record use the same snapshot even
        // if the logger clears its session meanwhile.
        SessionRecord session = owner.session;
        if (TextUtils.isEmpty(eventId)) {
            Logs.logger.warn(owner.config, EventLogger.TAG, "Failed to log event, because event id is null or empty.");
        } else if (session == null) {
            Logs.logger.warn(owner.config, EventLogger.TAG, "Failed to log Event[" + eventId + "], because session is null.");
        } else if (System.currentTimeMillis() < session.startTime) {
            // 如果当前时间小于会话开始时间
            Logs.logger.warn(owner.config, EventLogger.TAG, "Failed to log Event[" + eventId + "], because event.start_time < session.start_time.");
        } else if (owner.findTimerEvent(eventId) != null) {
            // An id that currently has a running timer event cannot also be logged as a plain
            // event.
            Logs.logger.warn(owner.config, EventLogger.TAG, "Failed to log Event[" + eventId + "], because it is a timer event, you must stop it first.");
        } else if (eventType == null) {
            Logs.logger.warn(owner.config, EventLogger.TAG, "Failed to log Event[" + eventId + "], because event type is null.");
        } else if (eventType == EventType.DEBUG && (owner.debugEventIds == null || !owner.debugEventIds.contains(eventId))) {
            Logs.logger.warn(owner.config, EventLogger.TAG, "Failed to log Event[" + eventId + "], because this debug event is not allow to collect.");
        } else {
            EventRecord event = new EventRecord();
            event.sessionId = session.sessionId;
            event.eventId = eventId;
            event.startTime = System.currentTimeMillis();
            // Start and end share one timestamp and the duration is 0, which is how an instant
            // event is recorded.
            event.endTime = event.startTime;
            event.duration = 0;
            // The label stores the event type's toString text.
            event.label = eventType.toString();
            if (params != null) {
                for (Map.Entry<String, String> eventParam : ((Map<String, String>) params).entrySet()) {
                    StringPair p = new StringPair();
                    p.first = eventParam.getKey();
                    p.second = eventParam.getValue();
                    // Each parameter becomes a StringPair in event.pages, in the map's iteration
                    // order.
                    event.pages.add(p);
                }
            }

            // An insert result of -1 means nothing was stored; then nothing is marked or notified
            // and no success log is written.
            if (AnalyticsDbHelper.getInstance().insertEvent(event) != -1) {
                // The flag must be set before notifying, because the notify methods return without
                // delivering when it is clear.
                owner.markChanged();
                // Events without parameters go to onEvent; the others go to onEventWithParams with
                // the same map.
                if (params == null) {
                    owner.notifyEvent(eventId);
                } else {
                    owner.notifyEventWithParams(eventId, params);
                }
                Logs.logger.debug(owner.config, EventLogger.TAG, "Log a new event: EventId=" + eventId + ", Params=" + (params != null ? params.toString() : "null"));
                Logs.logger.writeToFile(owner.config, "Log a new event: EventId=" + eventId + ", Params=" + (params != null ? params.toString() : "null"));
                Logs.logger.toast(owner.config, "Log a new event: EventId=" + eventId + ", Params=" + (params != null ? params.toString() : "null"));
            }
        }
    }
}
