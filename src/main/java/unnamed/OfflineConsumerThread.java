/*
 * Consumes in-memory offline requests and drives each one to completion. The run loop takes
 * requests from the blocking queue, drops those marked cancelled in the shared status map, marks
 * the rest running and hands each to the executor as a ProcessRequestTask; process then sends it
 * through the OfflineJob with a ResponseCallback2. On success handleResponse feeds the response
 * into follow-up, dependent and mutex requests stored in the dao and deletes the finished request
 * or its group; on failure retryLater schedules a DelayedRetryTask on a separate looper thread
 * with a growing delay. RequestQueue writes the same status states into the shared map.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.renvozo.shanliao.offline.exception.PersistenceException;
import com.renvozo.shanliao.offline.model.OfflineRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineConsumerThread extends Thread {
    /**
     * Count of consecutive failures across all requests; it scales the retry delay and is reset to
     * 0 by any successful response.
     */
    int retryCount = 0;
    OfflineDao<OfflineRequest> dao;
    /**
     * The same map RequestQueue owns and updates, keyed by request key.
     */
    Map<String, Integer> statusMap;
    BlockingQueue<OfflineRequest> requestQueue;
    Context context;
    static final String TAG = OfflineConsumerThread.class.getName();
    /**
     * Volatile so the run loop sees the flag set by shutdown from another thread.
     */
    private volatile boolean stopRequested = false;
    private OfflineJob<OfflineRequest> sender;
    private Executor executor;
    private int retryDelayMs = 50;
    /**
     * Set by DelayLooperThread from its own thread once its looper is prepared; retryLater posts
     * to it.
     */
    private Handler handler;

    public OfflineConsumerThread(Context context, BlockingQueue<OfflineRequest> requestQueue,
                                 Executor executor,
                                 OfflineDao<OfflineRequest> dao,
                                 Map<String, Integer> statusMap,
                                 OfflineJob<OfflineRequest> sender) {
        super("offline_consumer_thread");
        this.context = context;
        this.requestQueue = requestQueue;
        this.executor = executor;
        this.dao = dao;
        this.statusMap = statusMap;
        this.sender = sender;
        // The delay thread starts during the consumer's construction and sets handler from its own
        // thread.
        new DelayLooperThread("offline delay thread").start();
    }

    public void shutdown() {
        // Interrupting wakes the blocking take; the flag tells the loop to return instead of
        // waiting again.
        stopRequested = true;
        interrupt();
    }

    @Override
    public void run() {
        if (OfflineLog.isEnabled()) {
            OfflineLog.debug(TAG, "offline consumer thread is start.");
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            try {
                final OfflineRequest request = requestQueue.take();
                if (request != null) {
                    String key = request.getRequestKey();
                    Integer status = statusMap.get(request.getRequestKey());
                    // A cancelled (-1) request is discarded here and its mark cleared, so a later
                    // request with the same key is not taken as cancelled.
                    if (status != null && status == -1) {
                        statusMap.remove(key);
                    } else {
                        // Marked running (1) before the executor runs it, so
                        // RequestQueue.markPendingIfIdle will not cancel it mid-send.
                        statusMap.put(request.getRequestKey(), 1);
                        executor.execute(new ProcessRequestTask(this, request));
                    }
                }
            } catch (InterruptedException e) {
                // Interrupts without a shutdown request are ignored and the loop keeps taking.
                if(stopRequested) {
                    return;
                }
            }
        }
    }

    final void process(OfflineRequest request) {
        if (OfflineLog.isEnabled()) {
            OfflineLog.debug(TAG, "offline request is starting." + request.getRequestKey());
        }
        dispatch(request);
    }

    private void dispatch(OfflineRequest request) {
        // Only ready requests with a body are sent; a request with neither a request key nor a
        // fallback key is skipped without a log.
        if (request.getBody() != null && request.isReadyToRequest()) {
            String key = request.getRequestKey();
            if (key != null || request.getFallbackKey() != null) {
                sendRequest(request);
            }
        } else {
            if (OfflineLog.isEnabled()) {
                OfflineLog.warn(TAG, "body is null or isReadyToRequest is false.");
            }
        }
    }

    private void sendRequest(OfflineRequest request) {
        AssertHelper.assertNotNull(request);
        sender.execute(request, new ResponseCallback2(this, request));
    }

    /**
     * Returns true when the request names no checker, when the class is not a ResponseChecker, or
     * when it can't be loaded or created; only a ResponseChecker's false makes the caller retry.
     */
    boolean passesFilter(OfflineRequest request, String response) {
        String klass = request.getCheckerClassName();
        if (klass == null) {
            return true;
        } else {
            try {
                // The checker needs an accessible no-argument constructor; a new instance is made
                // for each response.
                Object checker = Class.forName(klass).newInstance();
                // A request built with a local key (a comment's row) hands the checker that key; others their extras.
                String local = request.getFallbackKey() != null ? request.getFallbackKey() : new org.json.JSONObject(request.getExtras()).toString();
                return checker instanceof ResponseChecker ? ((ResponseChecker)checker).check(response, local, request.getBody()) : true;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            return true;
        }
    }

    void handleResponse(OfflineRequest offlineRequest, JSONObject response) {
        if (offlineRequest != null) {
            try {
                // A request with a chained next step is marked not ready and kept in the dao; the
                // response is parsed into the next request's body.
                if (offlineRequest.hasNextRequest()) {
                    offlineRequest.setReadyToRequest(false);
                    dao.update(offlineRequest);
                    String nextKey = offlineRequest.getNextRequestKey();
                    if (nextKey != null) {
                        OfflineRequest nextRequest = null;

                        try {
                            nextRequest = dao.findByKey(nextKey, offlineRequest.getUserId());
                        } catch (PersistenceException e) {
                            e.printStackTrace();
                        }
                        // A null nextRequest, from a missing row or a failed lookup, still reaches
                        // handleNextRequest, which throws when logging is on.
                        handleNextRequest(nextRequest, offlineRequest.getNextParserClassName(), nextKey, response);
                    }
                } else {
                    offlineRequest.setReadyToRequest(false);
                    dao.update(offlineRequest);
                    String key = offlineRequest.getRequestKey();
                    if (key != null) {
                        List<OfflineRequest> nextRequestList = null;
                        try {
                            // Dependent requests are those whose dependent key equals this
                            // request's key; each gets the response through its own dependent
                            // parser class.
                            nextRequestList = dao.findByGroup("dependent_request_key", key, offlineRequest.getUserId());
                        } catch (PersistenceException e) {
                            e.printStackTrace();
                        }
                        handleDependentRequests(nextRequestList, key, response);
                    }
                    key = offlineRequest.getRequestKey();
                    if (key != null) {
                        List<OfflineRequest> nextRequestList = null;
                        try {
                            nextRequestList = dao.findByGroup("mutex_request_key", key, offlineRequest.getUserId());
                        } catch (PersistenceException e) {
                            e.printStackTrace();
                        }
                        handleMutexRequests(nextRequestList, key, response);
                    }

                    // Deleted last, after follow-ups have read the response; a grouped request
                    // takes its whole group with it.
                    removeGroup(offlineRequest);
                }
            } catch (PersistenceException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (OfflineLog.isEnabled()) {
                OfflineLog.warn(TAG, "offlineRequest can not be null");
            }
        }

    }

    final void retryLater(OfflineRequest request) {
        // Delay is retryCount × 50 ms with retryCount capped at 20: the third failure in a row
        // waits 150 ms, and from the twentieth on each waits 1000 ms.
        ++this.retryCount;
        if (this.retryCount > 20) {
            this.retryCount = 20;
        }
        // Needs handler, which exists only after the delay thread has prepared its looper.
        this.handler.postDelayed(new DelayedRetryTask(this, request), (long)(this.retryCount * this.retryDelayMs));
    }

    private void handleDependentRequests(List<OfflineRequest> requests, String key, JSONObject response) throws JSONException {
        if (requests != null) {
            for (int i = 0; i < requests.size(); i++) {
                String nextKlass = requests.get(i).getDependentParserClassName();
                handleNextRequest(requests.get(i), nextKlass, key, response);
            }
        }
    }

    private void handleMutexRequests(List<OfflineRequest> requests, String key, JSONObject response) throws JSONException {
        if (requests != null) {
            for (int i = 0; i < requests.size(); i++) {
                String nextKlass = requests.get(i).getMutexParserClassName();
                handleNextRequest(requests.get(i), nextKlass, key, response);
            }
        }
    }

    /**
     * Builds the next request's body with a ResponseParser created by class name, given the
     * current body (an empty map if none) and the response, then marks it ready, stores it and
     * queues it in memory.
     */
    private void handleNextRequest(OfflineRequest nextRequest, String nextKlass, String requestKey, JSONObject response) throws JSONException {
        if (nextRequest != null && nextKlass != null) {
            Map<String, String> nextBodyMap = nextRequest.getBody();
            Map temp = null;
            try {
                Object parser = Class.forName(nextKlass).newInstance();
                if (parser instanceof ResponseParser) {
                    if (nextBodyMap == null) {
                        if (OfflineLog.isEnabled()) {
                            OfflineLog.warn(TAG, "nextBodyMap is null.");
                        }
                        nextBodyMap = new HashMap<>();
                    }

                    temp = ((ResponseParser) parser).parse(nextBodyMap, response);
                }
            } catch (InstantiationException e) {
                if (OfflineLog.isEnabled()) {
                    e.printStackTrace();
                } else {
                    OfflineLog.error(TAG, "parser class InstantiationException.");
                }
            } catch (IllegalAccessException e) {
                if (OfflineLog.isEnabled()) {
                    e.printStackTrace();
                } else {
                    OfflineLog.error(TAG, "parser class IllegalAccessException.");
                }
            } catch (ClassNotFoundException e) {
                if (OfflineLog.isEnabled()) {
                    e.printStackTrace();
                } else {
                    OfflineLog.error(TAG, "parser class ClassNotFoundException.");
                }
            }
            try {
                nextRequest.setBody(temp);
                nextRequest.setReadyToRequest(true);
                dao.update(nextRequest);
                // Queued only when the status map has no entry for its key, so a request already
                // queued, running or cancelled is not added twice.
                if (!statusMap.containsKey(nextRequest.getRequestKey())) {
                    requestQueue.add(nextRequest);
                }
            } catch (PersistenceException e) {
                e.printStackTrace();
            }
        } else {
            // With logging on, a missing request or parser class throws; with logging off it is
            // only logged.
            if (OfflineLog.isEnabled()) {
                throw new com.renvozo.shanliao.offline.exception.IllegalArgumentException("No more next Network, Network error, please check." + nextRequest);
            } else {
                OfflineLog.error(TAG, "No more next Network, Network error, please check.");
            }
        }

    }

    private void removeGroup(OfflineRequest offlineRequest) throws PersistenceException {
        String groupID = offlineRequest.getGroup();
        // An ungrouped request deletes just its own row; otherwise every stored member of its
        // group for that user is deleted.
        if (TextUtils.isEmpty(groupID)) {
            dao.delete(offlineRequest);
        } else {
            List<OfflineRequest> groupRequestList = dao.findByGroup("group", groupID, offlineRequest.getUserId());

            for (int i = 0; i < groupRequestList.size(); i++) {
                dao.delete(groupRequestList.get(i));
            }
        }
    }


    final class DelayLooperThread extends Thread {
        public DelayLooperThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            super.run();
            Looper.prepare();
            // Created after Looper.prepare, so the Handler binds to this thread's looper and
            // delayed retries run here; Looper.loop then blocks for the thread's life.
            OfflineConsumerThread.this.handler = new Handler();
            Looper.loop();
        }
    }
}
