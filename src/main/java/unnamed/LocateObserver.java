/*
 * Receives the single outcome of a LocationHelper2 request: a location, or failure when none
 * arrived.
 */
package unnamed;

public interface LocateObserver {
    void onLocated(LocationInfo2 locationInfo2);

    void onLocateFailed();
}
