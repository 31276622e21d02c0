package unnamed;

import android.support.v4.app.NotificationCompatBase;

/**
 * Receiver for notification actions added one at a time.
 */
public interface ActionSink {
  void addAction(NotificationCompatBase.Action action);
}
