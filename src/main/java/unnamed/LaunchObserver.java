/*
 * Callback contract for launch start and stop, each receiving the source observable and the
 * affected LaunchRecord.
 */
package unnamed;

public interface LaunchObserver {
    void onLaunchStart(LaunchObservable observable, LaunchRecord record);

    void onLaunchStop(LaunchObservable observable, LaunchRecord record);
}
