package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationCompatBase;
import android.support.v4.app.RemoteInput;
import android.support.v4.app.RemoteInputCompatBase;

/**
 * Builds NotificationCompat actions for the compat layer's generic action factory.
 */
public final class NotificationActionFactory
        implements NotificationCompatBase.Action.Factory {
    @Override
    public NotificationCompatBase.Action[] newArray(int length) {
        return newActionArray(length);
    }

    @Override
    public NotificationCompatBase.Action build(int icon, CharSequence title,
                                           PendingIntent actionIntent, Bundle extras,
                                           RemoteInputCompatBase.RemoteInput[] remoteInputs, boolean allowGeneratedReplies) {
        // The cast assumes the inputs are support RemoteInput objects; any other subtype throws
        // ClassCastException.
        return new NotificationCompat.Action(icon, title, actionIntent, extras,
                (RemoteInput[]) remoteInputs, allowGeneratedReplies);
    }

    /**
     * Array creation typed as NotificationCompat.Action, while newArray returns it under the base
     * type.
     */
    public NotificationCompat.Action[] newActionArray(int size) {
        return new NotificationCompat.Action[size];
    }
}
