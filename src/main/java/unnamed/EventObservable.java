/*
 * Registry of event observers with a changed flag that gates delivery. A caller sets the flag with
 * markChanged, and the next notify call clears it and delivers once to a snapshot of the
 * observers. The list and the flag are touched under this object's monitor inside the add and
 * notify methods. Callbacks run after the lock is released.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class EventObservable {
    List<EventObserver> observers = new ArrayList<>();
    boolean changed = false;

    public void addObserver(EventObserver observer) {
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }

        synchronized (this) {
            // Duplicates by equals are ignored, so an observer receives each notification once.
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void notifyEvent(String key) {
        EventObserver[] arrLocal;

        synchronized (this) {
            // Without a prior markChanged, nothing is delivered; because the flag is cleared here,
            // a second notify without a new mark does nothing.
            if (!isChanged()) return;
            resetChanged();
            // The copy is taken under the lock, so observers added during delivery receive only
            // later notifications.
            arrLocal = new EventObserver[observers.size()];
            observers.toArray(arrLocal);
        }

        for (EventObserver observer : arrLocal) {
            observer.onEvent(this, key);
        }
    }

    public void notifyEventWithParams(String key, Map<String, String> params) {
        EventObserver[] arrLocal;

        synchronized (this) {
            if (!isChanged()) return;
            resetChanged();
            arrLocal = new EventObserver[observers.size()];
            observers.toArray(arrLocal);
        }

        for (EventObserver observer : arrLocal) {
            observer.onEventWithParams(this, key, params);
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
