/*
 * Base for a callback waiting on one packet reply. It records its creation time and a timeout,
 * 15000 ms by default, which GroupListenerQueue compares with the current time to decide when to
 * call onTimeout.
 */
package unnamed;

public abstract class PacketListener {

    private long startTime;
    private long timeoutMillis;

    public PacketListener(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        startTime = System.currentTimeMillis();
    }

    public PacketListener() {
        this.timeoutMillis = 15 * 1000;
        startTime = System.currentTimeMillis();
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public abstract void onTimeout();

    public abstract void onSuccess(Object object);

    public abstract void onFailure();

}
