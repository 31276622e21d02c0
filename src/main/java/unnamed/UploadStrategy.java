/*
 * Callbacks UploadController forwards to the active upload policy; each implementation chooses
 * which of them queue an upload check.
 */
package unnamed;

import java.util.Map;

public interface UploadStrategy {

    void onStart();

    void onPageStart(LaunchRecord launch);

    void onSessionStarted(SessionRecord session);

    void onEventStart(String eventName);

    void onEventWithParams(String eventName, Map<String, String> params);

    void onStop();

    void onPageStop(LaunchRecord launch);

    void onEventEnd(String eventName);

    void onUpdate();

    void onActionStart(String eventName);
}
