/*
 * Process-wide entry point for the offline request module. init wires a RequestQueue around the
 * given queue, executor, dao and sender, starts its consumer thread and loads stored requests;
 * after that, addRequest and addRequests hand new requests to the executor, which stores and
 * queues them. start, stop, upload and updateNetworkState react to connectivity by reloading
 * stored requests or clearing the in-memory queue. Methods that use requestQueue need init to have
 * run first.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.offline.exception.PersistenceException;
import com.renvozo.shanliao.offline.model.OfflineRequest;

import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONException;

public class OfflineManager {

    RequestQueue requestQueue;
    private static OfflineManager instance;
    /**
     * Rows requested from the dao per load call.
     */
    private static int batchSize = 100;
    /**
     * When false, added requests get ConstantValues.INVALID_ID as their user id.
     */
    boolean persistEnabled = true;
    private Executor executor;

    private OfflineManager() {
    }

    /**
     * Creates the instance under the class lock on first use.
     */
    public static OfflineManager getInstance() {
        if (instance == null) {
            synchronized (OfflineManager.class) {
                if (instance == null) {
                    instance = new OfflineManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context,
                                         OfflineConfig offlineConfig,
                                         OfflineJob<OfflineRequest> sender,
                                         OfflineDao<OfflineRequest> dao,
                                         Executor executor,
                                         BlockingQueue<OfflineRequest> requestQueue,
                                         boolean persistEnabled) {
        this.executor = executor;
        OfflineLog.setEnabled(offlineConfig.isEnabled());
        // The class load only checks that the dao's library is on the classpath; a missing class
        // is printed and init goes on.
        if (dao != null && dao instanceof GreenDaoOfflineDao) {
            try {
                this.getClass().getClassLoader().loadClass("org.greenrobot.greendao.AbstractDao");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // The same executor serves adding requests and the consumer's ProcessRequestTask jobs.
        this.requestQueue = new RequestQueue(context, requestQueue, this.executor, dao, sender);
        this.persistEnabled = persistEnabled;
        // The consumer starts before stored rows are loaded, so it takes them as soon as they are
        // queued.
        startQueue();
        loadPending();
    }

    /**
     * The start-up form: requests are stored in the default database, unencrypted, and sent by
     * sender on a small pool. The upload host, token url, bucket and domain reach the sender
     * through each request's own token step, so they are not kept here.
     */
    public void init(Context context, String host, OfflineJob sender, String tokenUrl,
                     String bucket, String domain, boolean persistEnabled) {
        // The default config leaves logging off; the pool's three threads are shared by adds and
        // sends.
        init(context, new OfflineConfig.Builder().build(), sender,
                new GreenDaoOfflineDao(context, new NoOpCryptoCallback()),
                Executors.newFixedThreadPool(3), new LinkedBlockingQueue<OfflineRequest>(), persistEnabled);
    }

    private synchronized void checkQueueReady() {
        if (requestQueue == null) {
            throw new com.renvozo.shanliao.offline.exception.IllegalArgumentException("request queue was null, you should call init before add request");
        }
    }

    private synchronized void startQueue() {
        if (requestQueue == null) {
            throw new com.renvozo.shanliao.offline.exception.IllegalArgumentException("RequestQueue should not be null.");
        }
        requestQueue.start();
    }

    /**
     * Returns at once; discard handling, storage and queuing run on the executor.
     */
    public void addRequest(OfflineRequest offlineRequest) {
        checkQueueReady();
        if (!persistEnabled) {
            offlineRequest.setUserId(ConstantValues.INVALID_ID);
        }
        executor.execute(new AddRequestTask(this, offlineRequest));
    }

    public void submit(OfflineRequest offlineRequest) {
        addRequest(offlineRequest);
    }

    /**
     * Every request in the list gets the same batch key; the list is read later on the executor.
     */
    public void addRequests(LinkedList<OfflineRequest> offlineRequests) {
        checkQueueReady();
        final String requestKey = generateRequestKey();
        executor.execute(new BatchAddTask(this, offlineRequests, requestKey));
    }

    /**
     * Network up loads the next batch from the dao; network down clears queued requests but keeps
     * running ones marked.
     */
    public void updateNetworkState(Context context) {
        if (NetworkUtils.isNetworkAvailable(context)){
            OfflineManager.getInstance().start(context);
        }else {
            OfflineManager.getInstance().stop();
        }
    }

    public void resumeQueue() {
        // No null check, so init must have run.
        requestQueue.loadMore(batchSize);
    }

    /** Sends what is stored, once init has run; OfflineService calls it when the network is back. */
    public void upload() {
        if (requestQueue != null) {
            resumeQueue();
        }
    }

    private void loadPending() {
        // Starts from id 0 and queues without the duplicate check loadMore uses.
        requestQueue.loadOnStartup(batchSize);
    }

    public void start(Context context) {
        if (OfflineLog.isEnabled()) {
            OfflineLog.debug("Offline Module", "start offline module.");
        }
        if (NetworkUtils.isNetworkAvailable(context)){
            // Queues stored rows not yet in the status map, resuming after the last queued id.
            requestQueue.loadMore(batchSize);
        }
    }

    public void stop() {
        if (OfflineLog.isEnabled()) {
            OfflineLog.debug("Offline Module", "stop offline module.");
        }
        requestQueue.clearPending();
    }

    public void deleteBefore(Long lastIdNotInUse) {
        try {
            // Everything in memory is cancelled first, so queued or running entries are dropped
            // when the consumer or a retry next sees them; then stored rows go.
            this.requestQueue.cancelAll();
            this.requestQueue.deleteUntil(lastIdNotInUse);
        } catch (PersistenceException e) {
            e.printStackTrace();
        }
    }

    public void revertRequest(OfflineRequest offlineRequest) throws PersistenceException, JSONException {
        requestQueue.revertGroup(offlineRequest);
    }

    /**
     * Batch key: the 36-character UUID text followed directly by the current millisecond time,
     * with no separator.
     */
    private String generateRequestKey() {
        StringBuilder sb = new StringBuilder();
        UUID uuid = UUID.randomUUID();
        sb.append(uuid.toString());
        sb.append(System.currentTimeMillis());
        if (OfflineLog.isEnabled()) {
            OfflineLog.debug("Offline Module", uuid.toString() + "," + sb.toString());
        }
        return sb.toString();
    }

}
