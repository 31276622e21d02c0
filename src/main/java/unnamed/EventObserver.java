/*
 * Callback contract for EventObservable notifications, with one method for events without
 * parameters and one that carries the parameter map.
 */
package unnamed;

import java.util.Map;

public interface EventObserver {
    void onEvent(EventObservable observable, String key);

    void onEventWithParams(EventObservable observable, String key, Map<String, String> params);
}
