/*
 * Registry of launch observers with a changed flag that gates delivery. markChanged arms the flag,
 * and the next start or stop notification clears it and calls each observer in a snapshot once.
 * The list and the flag are handled under this object's monitor, and callbacks run after the lock
 * is released, each receiving this observable and the record.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class LaunchObservable {
    List<LaunchObserver> observers = new ArrayList<>();
    boolean changed = false;

    public void addObserver(LaunchObserver observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }

        synchronized (this) {
            // Registration is idempotent by equals, so repeated adds do not cause repeated
            // callbacks.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void notifyLaunchStart(LaunchRecord launchRecord) {
        LaunchObserver[] arrLocal;

        synchronized (this) {
            // Without markChanged since the last notify, this returns without calling anyone.
            if (!isChanged()) return;
            resetChanged();
            // Snapshot under the lock; observers added during delivery are not called for this
            // launch.
            arrLocal = new LaunchObserver[observers.size()];
            observers.toArray(arrLocal);
        }

        for (LaunchObserver observer : arrLocal) {
            observer.onLaunchStart(this, launchRecord);
        }
    }

    public void notifyLaunchStop(LaunchRecord launchRecord) {
        LaunchObserver[] arrLocal;

        synchronized (this) {
            if (!isChanged()) return;
            resetChanged();
            arrLocal = new LaunchObserver[observers.size()];
            observers.toArray(arrLocal);
        }

        for (LaunchObserver observer : arrLocal) {
            observer.onLaunchStop(this, launchRecord);
        }
    }

    protected void resetChanged() {
        changed = false;
    }

    public boolean isChanged() {
        return changed;
    }

    protected void markChanged() {
        changed = true;
    }
}
