/*
 * Keeps file-task listeners keyed by client id and fails any that wait too long. start() posts a
 * ListenerQueueTimer on the main looper; each run sweeps for expired listeners and schedules the
 * next run 5 seconds later, until destroy() sets stopped. Listeners are removed either by their
 * owner through removeListener or by the sweep, which then calls onTimeout on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FileListenerQueue {
    private final String TAG = "FileListenerQueue";

    /**
     * Shared instance created eagerly when the class loads.
     */
    private static FileListenerQueue instance = new FileListenerQueue();

    public static FileListenerQueue getInstance() {
        return instance;
    }

    private SdkLogger logger = SdkLoggerFactory.getLoggerFor(FileListenerQueue.class);
    private volatile boolean stopped = false;
    /**
     * Package-visible so ListenerQueueTimer can clear it. It keeps at most one timer posted, so
     * calling start twice does not double the sweep rate.
     */
    volatile boolean scheduled = false;
    private Map<Integer, FileTaskListener> pendingListeners;
    private Handler mainHandler;

    public FileListenerQueue() {
        stopped = false;
        scheduled = false;
        pendingListeners = new ConcurrentHashMap<Integer, FileTaskListener>();
        mainHandler = new Handler(Looper.getMainLooper());

    }

    public void start(){
        logger.infoToFile(TAG, "onStart run");
        stopped = false;
        scheduleTimer();//超时检测
    }


    public void destroy() {
        logger.infoToFile(TAG, "onDestory");
        pendingListeners.clear();
        // Listeners are cleared before stopping. A timer already posted still runs once over the
        // empty map, and its scheduleTimer call then does nothing because stopped is set.
        stop();
    }

    final void scheduleTimer() {
        if (!stopped && !scheduled) {
            scheduled = true;
            mainHandler.postDelayed(new ListenerQueueTimer(this), 5000);
        }
    }

    private void stop() {
        stopped = true;
    }

    /**
     * A listener expires once now minus its start time reaches its timeout. For example, one
     * started at 10000 with a 15000 timeout expires at any sweep at or after 25000. Because sweeps
     * run every 5 seconds, onTimeout can fire up to about 5 seconds late. Removing while iterating
     * is allowed because the map is a ConcurrentHashMap.
     */
    final void checkTimeouts() {
        long currentTime = System.currentTimeMillis();
        Set<Map.Entry<Integer, FileTaskListener>> entities = pendingListeners.entrySet();
        for (Iterator<Map.Entry<Integer, FileTaskListener>> iterator = entities.iterator(); iterator.hasNext(); ) {
            Map.Entry<Integer, FileTaskListener> entry = iterator.next();
            FileTaskListener listener = entry.getValue();
            Integer clientId = entry.getKey();
            long diff = currentTime - listener.getStartTime();
            try {
                if (diff >= listener.getTimeout()) {
                    logger.infoToFile(TAG, "timerImpl# find timeout msg");
                    // Going through removeListener means a listener its owner has already removed
                    // returns null and gets no onTimeout call.
                    FileTaskListener listener1 = removeListener(clientId);
                    if (listener1 != null) {
                        listener1.onTimeout();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                logger.infoToFile(TAG, "timerImpl# onTimeout is Error ");
            }

        }

    }



    public void addListener(int clientId, FileTaskListener listener) {
        // Ids of zero or below and null listeners are dropped with only a log line. Reusing an id
        // replaces the earlier listener.
        if (clientId <= 0 || listener == null) {
            logger.infoToFile(TAG, "#push error cause by Illegal params");
            return;
        }
        pendingListeners.put(clientId, listener);

    }

    public FileTaskListener removeListener(int clientId){
        // The check and the removal happen under the same lock, so a sweep and an owner cannot
        // both receive the same listener.
        synchronized (this){
            FileTaskListener mItem=null;
            if (pendingListeners.containsKey(clientId)){
                mItem=pendingListeners.remove(clientId);
                return mItem;
            }else {
                return null;
            }
        }
    }
}
