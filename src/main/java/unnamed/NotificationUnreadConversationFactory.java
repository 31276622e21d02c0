/*
 * Builds a car-extender unread conversation from message strings, participants, reply and read
 * intents and a timestamp. build forwards unchanged to buildUnreadConversation, which does the
 * work through the public Builder.
 */
package unnamed;

import android.app.PendingIntent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

/**
 * Builds car unread conversations through the support library's public Builder.
 */
public final class NotificationUnreadConversationFactory {
    /**
     * Gives the same result as buildUnreadConversation for the same arguments.
     */
    public NotificationCompat.CarExtender.UnreadConversation build(String [] _messages,
            RemoteInput _remoteInput, PendingIntent _replyPendingIntent, PendingIntent _readPendingIntent, String [] _participants, long _timestamp) {
        return buildUnreadConversation(_messages, _remoteInput, _replyPendingIntent, _readPendingIntent, _participants, _timestamp);
    }

    /**
     * _participants needs at least one entry, because index 0 is read without a check; an empty
     * array throws ArrayIndexOutOfBoundsException before anything is built.
     */
    public NotificationCompat.CarExtender.UnreadConversation buildUnreadConversation(String [] _messages,
            RemoteInput _remoteInput, PendingIntent _replyPendingIntent, PendingIntent _readPendingIntent, String [] _participants, long _timestamp) {

        // The public Builder takes one participant, the first one.
        NotificationCompat.CarExtender.UnreadConversation.Builder builder =
                new NotificationCompat.CarExtender.UnreadConversation.Builder(_participants[0])
                        .setReplyAction(_replyPendingIntent, _remoteInput)
                        .setReadPendingIntent(_readPendingIntent).setLatestTimestamp(_timestamp);
        // Messages are added in array order, and an empty array gives a conversation with no
        // messages.
        for (String message : _messages) {
            builder.addMessage(message);
        }
        return builder.build();
    }
}
