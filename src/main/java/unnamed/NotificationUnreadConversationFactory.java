package unnamed;

import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompatBase;
import android.support.v4.app.RemoteInput;
import android.support.v4.app.RemoteInputCompatBase;

/**
 * Builds car unread conversations by wrapping the support library constructor.
 */
public final class NotificationUnreadConversationFactory implements NotificationCompatBase.UnreadConversation.Factory {
    @Override
    public NotificationCompatBase.UnreadConversation build(String [] _messages,
            RemoteInputCompatBase.RemoteInput _remoteInput, PendingIntent _replyPendingIntent, PendingIntent _readPendingIntent, String [] _participants, long _timestamp) {
        return buildUnreadConversation(_messages, _remoteInput, _replyPendingIntent, _readPendingIntent, _participants, _timestamp);
    }

    public NotificationCompat.CarExtender.UnreadConversation buildUnreadConversation(String [] _messages,
            RemoteInputCompatBase.RemoteInput _remoteInput, PendingIntent _replyPendingIntent, PendingIntent _readPendingIntent, String [] _participants, long _timestamp) {

        // The cast assumes the remote input passed in is a support library RemoteInput. Any other
        // subclass throws ClassCastException.
        return new NotificationCompat.CarExtender.UnreadConversation(_messages, (RemoteInput) _remoteInput, _replyPendingIntent, _readPendingIntent, _participants, _timestamp);
    }
}
