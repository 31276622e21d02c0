/*
 * Builds support-library RemoteInput objects and arrays; build and newArray only forward to the
 * create methods.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.RemoteInput;

public final class RemoteInputFactory {
    public RemoteInput build(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormInput, Bundle extras) {
        return this.createRemoteInput(resultKey, label, choices, allowFreeFormInput, extras);
    }

    public RemoteInput[] newArray(int length) {
        return this.createRemoteInputArray(length);
    }

    public RemoteInput createRemoteInput(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormInput, Bundle extras) {
        // The label, choices, free-form flag and extras all go onto one builder for the given
        // result key.
        return new RemoteInput.Builder(resultKey).setLabel(label).setChoices(choices)
                .setAllowFreeFormInput(allowFreeFormInput).addExtras(extras).build();
    }

    public RemoteInput[] createRemoteInputArray(int length) {
        // The array's slots start out null.
        return new RemoteInput[length];
    }
}
