/*
 * Holds pending packet listeners keyed by sequence number and fires their onTimeout when they
 * expire. start() arms a self-repeating check on the main looper: every 5 seconds a
 * TimeoutCheckTask scans the map, and each listener whose age reaches its own timeout is popped
 * and told it timed out. pop returns null once an entry is gone, so only the first remover of a
 * listener gets it. destroy() empties the map and stops further rescheduling.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GroupListenerQueue {
    private final static GroupListenerQueue instance = new GroupListenerQueue();
    private SdkLogger logger = SdkLoggerFactory.getLoggerFor(GroupListenerQueue.class);
    private volatile boolean stopped = false;
    /**
     * Package-visible so TimeoutCheckTask can clear it after a run; while true, a check is already
     * posted, and scheduleCheck does not queue a second one.
     */
    volatile boolean scheduled = false;
    private Map<Integer, PacketListener> listeners = new ConcurrentHashMap<>();

    private Handler handler;

    public GroupListenerQueue() {
        super();
        handler = new Handler(Looper.getMainLooper());
    }

    public static GroupListenerQueue getInstance() {
        return instance;
    }

    public void start() {
        logger.logFormatted("ListenerQueue# onStart run", new Object[0]);
        stopped = false;
        scheduleCheck();
    }

    public void destroy() {
        logger.logFormatted("ListenerQueue# onDestroy ", new Object[0]);
        listeners.clear();
        stop();
    }

    final void scheduleCheck() {
        if (!stopped && !scheduled) {
            scheduled = true;
            // Example: a listener with a 15000 ms timeout is only found expired on the first scan
            // at or after 15 s, so it can fire up to about 5 s late.
            handler.postDelayed(new TimeoutCheckTask(this), 5000l);
        }
    }

    /**
     * stop when destroy
     */
    private void stop() {
        stopped = true;
    }

    final void checkTimeouts() {
        long now = System.currentTimeMillis();

        Iterator<Map.Entry<Integer, PacketListener>> iterator = this.listeners.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry<Integer, PacketListener> item = iterator.next();
            PacketListener listener = item.getValue();
            Integer time = item.getKey();
            long diff = now - listener.getStartTime();
            try {
                if (diff >= listener.getTimeoutMillis()) {
                    logger.logFormatted("ListenerQueue#find timeout msg", new Object[0]);
                    // Goes through pop because another thread may have removed the entry after the
                    // iterator saw it; a null result means it was already taken.
                    PacketListener timer = this.pop(time);
                    if (timer != null) {
                        timer.onTimeout();
                    }
                }
            } catch (Exception e) {
                logger.logMessage("ListenerQueue#timerImpl onTimeout is Error", e);
            }
        }
    }

    public void push(int seqNumber, PacketListener packetListener) {
        // Non-positive sequence numbers and null listeners are only logged and dropped; a repeated
        // sequence number replaces the earlier listener.
        if(seqNumber<=0 || packetListener==null){
            logger.logFormatted("ListenerQueue# push error, cause by Illegal params, seqNo=" + seqNumber + ", packetListener=" + packetListener, new Object[0]);
            return;
        }
        listeners.put(seqNumber, packetListener);
    }

    public PacketListener pop(int seqNumber) {
        synchronized (this) {
            PacketListener pop = null;
            if (listeners.containsKey(seqNumber)) pop = listeners.remove(seqNumber);
            return pop;
        }
    }

    public void clear() {
        listeners.clear();
    }
}
