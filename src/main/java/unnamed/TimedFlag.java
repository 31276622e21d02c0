/*
 * Holds a running flag and a timestamp guarded by one lock; reset clears both, with -1 meaning no
 * timestamp.
 */
package unnamed;

public class TimedFlag {
    private final Object lock = new Object();
    private boolean running = false;
    private long timestamp = -1;


    public void reset() {
        synchronized (lock) {
            this.timestamp = -1;
            this.running = false;
        }
    }
}
