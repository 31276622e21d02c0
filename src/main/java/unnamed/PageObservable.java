/*
 * Registry of page observers with a changed flag that gates delivery. markChanged arms it, and the
 * next page start or stop notification clears it and passes only the page name to a snapshot of
 * the observers. The list and the flag are handled under this object's monitor, and callbacks run
 * after the lock is released.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class PageObservable {
    List<PageObserver> observers = new ArrayList<>();
    boolean changed = false;

    public void addObserver(PageObserver observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }

        synchronized (this) {
            // Adding the same observer twice leaves one entry, so it is called once per
            // notification.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void notifyPageStart(String key) {
        PageObserver[] arrLocal;

        synchronized (this) {
            // A notify without a preceding markChanged delivers nothing and leaves the flag clear.
            if (!isChanged()) return;
            resetChanged();
            // Snapshot under the lock; observers added during delivery miss this notification.
            arrLocal = new PageObserver[observers.size()];
            observers.toArray(arrLocal);
        }

        for (PageObserver observer : arrLocal) {
            observer.onPageStart(key);
        }
    }

    public void notifyPageStop(String key) {
        PageObserver[] arrLocal;

        synchronized (this) {
            if (!isChanged()) return;
            resetChanged();
            arrLocal = new PageObserver[observers.size()];
            observers.toArray(arrLocal);
        }

        for (PageObserver observer : arrLocal) {
            observer.onPageStop(key);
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
