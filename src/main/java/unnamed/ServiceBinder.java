/*
 * Base class for binding to CoreService. bind starts the connection, ConnectionCallbacks fills
 * service and deathWatcher, and the subclass receives onConnected, onDisconnected and
 * onBinderDied. unbind unlinks the death watcher before releasing the connection.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.prirara.msg.boot.CoreService;
import com.prirara.msg.boot.ICoreService;

public abstract class ServiceBinder {
    /**
     * Written by ConnectionCallbacks; null before connection and after disconnect.
     */
    ICoreService service = null;
    private ServiceConnection connection = new ConnectionCallbacks(this);
    DeathWatcher deathWatcher;

    /** Notifies the owner when the bound service's process dies. */
    final class DeathWatcher implements IBinder.DeathRecipient {
        /**
         * Kept so unbind can unlink from the same binder it was linked to.
         */
        public final IBinder binder;

        DeathWatcher(IBinder binder) {
            this.binder = binder;
        }

        @Override
        public void binderDied() {
            ServiceBinder.this.onBinderDied(this.binder);
        }
    }

    /**
     * Empty by default; subclasses override it to react to the service process dying.
     */
    public void onBinderDied(IBinder who) {
    }

    public boolean bind(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CoreService.class);
        // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if needed; the result is
        // false when the bind cannot be made.
        return context.bindService(intent, this.connection, 1);
    }

    public void unbind(Context context) {
        if (this.deathWatcher != null) {
            // Unlinking first stops a later death of the service process from calling onBinderDied
            // after this binder has let go. Before any connection, deathWatcher is null and this
            // step is skipped.
            this.deathWatcher.binder.unlinkToDeath(this.deathWatcher, 0);
        }
        context.unbindService(this.connection);
    }

    public abstract void onConnected(ICoreService iCoreService);

    public abstract void onDisconnected();
}
