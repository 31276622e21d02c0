/*
 * Observable base for lifecycle state objects. A notify call reaches observers only if markDirty
 * was called since the last notification, and it clears the flag, so each markDirty yields at most
 * one broadcast. Tasks such as ForegroundIncrementTask call markDirty and then notify when a count
 * changes state. Each notify method copies the observer list under the object lock and then calls
 * the observers without holding it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class DirtyNotifier {
    /**
     * Guarded by this object's lock in addObserver and in the copy step of each notify method.
     */
    List<DirtyObserver> observers = new ArrayList();
    boolean dirty = false;

    protected void markDirty() {
        dirty = true;
    }

    protected void clearDirty() {
        dirty = false;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void addObserver(DirtyObserver observer) {
        // Adding the same observer twice has no effect; a null observer is rejected with
        // NullPointerException.
        if (observer != null) {
            synchronized (this) {
                if (!observers.contains(observer)) {
                    observers.add(observer);
                }
            }
            return;
        }
        throw new NullPointerException("observer == null");
    }

    public void notifyStarted() {
        DirtyObserver[] dirtyObservers = null;
        synchronized (this) {
            // Example: after one markDirty, notifyStarted is called twice; the first call clears
            // the flag and notifies, and the second finds the flag clear and does nothing.
            // Observers are called after the lock is released, so a callback can add observers
            // without changing the array being iterated.
            if (isDirty()) {
                clearDirty();
                dirtyObservers = new DirtyObserver[observers.size()];
                observers.toArray(dirtyObservers);
            }
        }
        if (dirtyObservers != null) {
            for (DirtyObserver o : dirtyObservers) {
                o.onStarted();
            }
        }
    }

    public void notifyStopped() {
        DirtyObserver[] dirtyObservers = null;
        synchronized (this) {
            if (isDirty()) {
                clearDirty();
                dirtyObservers = new DirtyObserver[observers.size()];
                observers.toArray(dirtyObservers);
            }
        }
        if (dirtyObservers != null) {
            for (DirtyObserver o : dirtyObservers) {
                o.onStopped();
            }
        }
    }

    public void notifyResumed() {
        DirtyObserver[] dirtyObservers = null;
        synchronized (this) {
            if (isDirty()) {
                clearDirty();
                dirtyObservers = new DirtyObserver[observers.size()];
                observers.toArray(dirtyObservers);
            }
        }
        if (dirtyObservers != null) {
            for (DirtyObserver o : dirtyObservers) {
                o.onResumed();
            }
        }
    }

    public void notifyPaused() {
        DirtyObserver[] dirtyObservers = null;
        synchronized (this) {
            if (isDirty()) {
                clearDirty();
                dirtyObservers = new DirtyObserver[observers.size()];
                observers.toArray(dirtyObservers);
            }
        }
        if (dirtyObservers != null) {
            for (DirtyObserver o : dirtyObservers) {
                o.onPaused();
            }
        }
    }

    public void notifyDestroyed() {
        DirtyObserver[] dirtyObservers = null;
        synchronized (this) {
            if (isDirty()) {
                clearDirty();
                dirtyObservers = new DirtyObserver[observers.size()];
                observers.toArray(dirtyObservers);
            }
        }
        if (dirtyObservers != null) {
            for (DirtyObserver o : dirtyObservers) {
                o.onDestroyed();
            }
        }
    }

    public void notifyIdle() {
        DirtyObserver[] dirtyObservers = null;
        synchronized (this) {
            if (isDirty()) {
                clearDirty();
                dirtyObservers = new DirtyObserver[observers.size()];
                observers.toArray(dirtyObservers);
            }
        }
        if (dirtyObservers != null) {
            for (DirtyObserver o : dirtyObservers) {
                o.onIdle();
            }
        }
    }
}
