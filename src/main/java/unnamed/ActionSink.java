/*
 * Callback contract that receives one built notification action at a time.
 */
package unnamed;

import android.support.v4.app.NotificationCompat;

public interface ActionSink {
  void addAction(NotificationCompat.Action action);
}
