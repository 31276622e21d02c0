/*
 * Converts remote-input arrays between the support-library RemoteInput and the framework
 * android.app.RemoteInput, copying the result key, label, choices, free-form flag and extras. It
 * also wraps the framework intent helpers so callers can pass support-library inputs.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;

public class RemoteInputConverter {

    /**
     * The factory allocates the array and builds each element, so the element type comes from the
     * caller. A null source gives null, and an empty source gives the factory's empty array.
     */
    public static RemoteInput[] toCompatInputs(android.app.RemoteInput[] remoteInputs, RemoteInputFactory factory) {
        if (remoteInputs == null) return null;
        RemoteInput[] inputs = factory.newArray(remoteInputs.length);
        for (int i = 0; i < remoteInputs.length; i++) {
            android.app.RemoteInput remoteInput = remoteInputs[i];
            inputs[i] = factory.build(remoteInput.getResultKey(), remoteInput.getLabel(),
                    remoteInput.getChoices(), remoteInput.getAllowFreeFormInput(),
                    remoteInput.getExtras());
        }
        return inputs;
    }

    /**
     * Copies the same fields in the other direction with the framework Builder. A null array gives
     * null, and addResultsToIntent passes that null straight to the framework call.
     */
    public static android.app.RemoteInput[] toFrameworkInputs(RemoteInput[] remoteInputs) {
        if (remoteInputs == null) return null;
        android.app.RemoteInput[] inputs = new android.app.RemoteInput[remoteInputs.length];
        for (int i = 0; i < remoteInputs.length; i++) {
            RemoteInput remoteInput = remoteInputs[i];
            inputs[i] = new android.app.RemoteInput.Builder(remoteInput.getResultKey())
                    .setLabel(remoteInput.getLabel())
                    .setChoices(remoteInput.getChoices())
                    .setAllowFreeFormInput(remoteInput.getAllowFreeFormInput())
                    .addExtras(remoteInput.getExtras())
                    .build();
        }
        return inputs;
    }

    public static Bundle getResultsFromIntent(Intent intent) {
        return android.app.RemoteInput.getResultsFromIntent(intent);
    }

    public static void addResultsToIntent(RemoteInput[] remoteInputs, Intent intent, Bundle results) {
        android.app.RemoteInput.addResultsToIntent(toFrameworkInputs(remoteInputs), intent,
                results);
    }
}
