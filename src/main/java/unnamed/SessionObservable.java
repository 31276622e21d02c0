/*
 * Base for objects that broadcast session events to registered SessionObservers. Each notify
 * method is one-shot: it delivers only while enabled is true and disables itself in the same
 * locked block, so a subclass calls enable() right before each notify. The observer list is copied
 * to an array under the lock and callbacks run outside it, so an observer may add observers or
 * trigger another notify without deadlock, and additions during delivery take effect from the next
 * notify.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class SessionObservable {

    /**
     * Guarded by this object's monitor in addObserver and the notify methods; duplicates are
     * skipped.
     */
    List<SessionObserver> observers = new ArrayList<>();

    /**
     * Starts false, so a notify before any enable() delivers nothing.
     */
    boolean enabled = false;

    public void addObserver(SessionObserver observer) {
        // Null is rejected here rather than stored and failing later during delivery.
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public void notifySessionStart(SessionRecord session) {
        SessionObserver[] observers = null;
        synchronized (this) {
            // Checking and clearing the flag in one locked step means two threads racing after one
            // enable() produce only one delivery.
            if (isEnabled()) {
                disable();
                observers = new SessionObserver[this.observers.size()];
                this.observers.toArray(observers);
            }
        }
        if (observers != null) {
            for (SessionObserver observer : observers) {
                observer.onSessionStart(session);
            }
        }
    }

    protected void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void notifySessionExpired() {
        SessionObserver[] observers = null;
        synchronized (this) {
            if (isEnabled()) {
                disable();
                observers = new SessionObserver[this.observers.size()];
                this.observers.toArray(observers);
            }
        }
        if (observers != null) {
            for (SessionObserver observer : observers) {
                observer.onSessionExpired();
            }
        }
    }

    public void notifyPause() {
        SessionObserver[] observers = null;
        synchronized (this) {
            if (isEnabled()) {
                disable();
                observers = new SessionObserver[this.observers.size()];
                this.observers.toArray(observers);
            }
        }
        if (observers != null) {
            for (SessionObserver observer : observers) {
                observer.onPause();
            }
        }
    }

    public void notifyResume() {
        SessionObserver[] observers = null;
        synchronized (this) {
            if (isEnabled()) {
                disable();
                observers = new SessionObserver[this.observers.size()];
                this.observers.toArray(observers);
            }
        }
        if (observers != null) {
            for (SessionObserver observer : observers) {
                observer.onResume();
            }
        }
    }

    protected void enable() {
        enabled = true;
    }
}
