package unnamed;

import android.os.Bundle;
import android.support.v4.app.RemoteInput;
import android.support.v4.app.RemoteInputCompatBase;

/**
 * Factory for support-library RemoteInput; build and newArray delegate to the typed methods.
 */
public final class RemoteInputFactory implements RemoteInputCompatBase.RemoteInput.Factory {
    @Override
    public RemoteInputCompatBase.RemoteInput build(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormInput, Bundle extras) {
        return this.createRemoteInput(resultKey, label, choices, allowFreeFormInput, extras);
    }

    @Override
    public RemoteInputCompatBase.RemoteInput[] newArray(int length) {
        return this.createRemoteInputArray(length);
    }

    public RemoteInput createRemoteInput(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormInput, Bundle extras) {
        return new RemoteInput(resultKey, label, choices, allowFreeFormInput, extras);
    }

    public RemoteInput[] createRemoteInputArray(int length) {
        return new RemoteInput[length];
    }
}
