/*
 * Relays ServiceConnection events to the owning ServiceBinder. On connect it wraps the binder as
 * an ICoreService, notifies the owner, then registers a DeathWatcher so binder death reaches the
 * owner's onBinderDied. On disconnect it clears the stored service before calling onDisconnected.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.prirara.msg.boot.ICoreService;

class ConnectionCallbacks implements ServiceConnection {
    final ServiceBinder owner;

    ConnectionCallbacks(ServiceBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // An ICoreService already held is reused rather than re-wrapped.
        if (owner.service == null) {
            owner.service = ICoreService.Stub.asInterface(binder);
        }
        this.owner.onConnected(owner.service);
        // Stored on the owner so ServiceBinder.unbind can unlink it later.
        this.owner.deathWatcher = this.owner.new DeathWatcher(binder);
        try {
            binder.linkToDeath(this.owner.deathWatcher, 0);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.service = null;
        owner.onDisconnected();
    }
}
