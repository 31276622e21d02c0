/*
 * Sends one event to the bound service. The id, type and parameter map are put into an
 * AnalyticsService.EventParcel, stored in a Bundle under key_event and sent with code 4.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.renvozo.library.analytics.AnalyticsService;
import com.renvozo.library.analytics.EventType;

import java.util.Map;

class TrackEventTask extends TaskExecutor.Task {
    final ServiceConnector connector;
    final String eventName;
    final EventType eventType;
    final Map params;

    TrackEventTask(ServiceConnector connector, String eventName, EventType eventType, Map params) {
        this.connector = connector;
        this.eventName = eventName;
        this.eventType = eventType;
        // The map is held by reference from post time, so changes the caller makes before the task
        // runs are included.
        this.params = params;
    }

    @Override
    protected void runTask() {
        // With no messenger connected, the event is lost; nothing is queued for later.
        if (connector.messenger != null) {
            AnalyticsService.EventParcel event = new AnalyticsService.EventParcel();
            event.eventId = eventName;
            event.eventType = eventType;
            event.params = params;

            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putParcelable("key_event", event);
            msg.what = 4;
            msg.setData(data);

            try {
                connector.messenger.send(msg);
            } catch (RemoteException e) {
                // A failed send is only printed; the event is not resent.
                e.printStackTrace();
            }
        }
    }
}
