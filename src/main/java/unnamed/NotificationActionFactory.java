/*
 * Builds NotificationCompat.Action objects and arrays of them. build combines icon, title, intent,
 * extras, the generated-replies flag and optional remote inputs into one Action; newArray
 * delegates to newActionArray.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

public final class NotificationActionFactory {
    public NotificationCompat.Action[] newArray(int length) {
        return newActionArray(length);
    }

    public NotificationCompat.Action build(int icon, CharSequence title,
                                           PendingIntent actionIntent, Bundle extras,
                                           RemoteInput[] remoteInputs, boolean allowGeneratedReplies) {
        NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder(icon, title, actionIntent)
                .addExtras(extras).setAllowGeneratedReplies(allowGeneratedReplies);
        // A null remoteInputs array gives an action with no remote input; otherwise each element
        // is added in order.
        if (remoteInputs != null) {
            for (RemoteInput remoteInput : remoteInputs) {
                builder.addRemoteInput(remoteInput);
            }
        }
        return builder.build();
    }

    public NotificationCompat.Action[] newActionArray(int size) {
        return new NotificationCompat.Action[size];
    }
}
