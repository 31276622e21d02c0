/*
 * Registry of client callbacks that keeps the manager which created it. When a client's binder
 * dies, handleCallbackDied passes it to the base class's default handling.
 */
package unnamed;

import android.os.RemoteCallbackList;

class CallbackList extends RemoteCallbackList<ISoPackageCallback> {

    final CoreSocketManager owner;

    CallbackList(CoreSocketManager owner) {
        this.owner = owner;
    }

    @Override
    public void onCallbackDied(ISoPackageCallback iSoPackageCallback) {
        handleCallbackDied(iSoPackageCallback);
    }

    public void handleCallbackDied(ISoPackageCallback iSoPackageCallback) {
        super.onCallbackDied(iSoPackageCallback);
    }
}
