/*
 * Keeps offline requests both in the dao and in a blocking queue that OfflineConsumerThread
 * consumes, with a status map shared by both for each request key's state. addRequest stores a new
 * request unless its discard key lets it cancel an idle stored request instead; enqueueInMemory
 * and loadMore move stored rows into the blocking queue while lastId tracks the last one queued.
 * clearPending, cancelAll and the mark methods change statuses so the consumer or a retry drops
 * cancelled requests.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.shanliao.offline.exception.PersistenceException;
import com.renvozo.shanliao.offline.model.OfflineRequest;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import org.json.JSONException;

public class RequestQueue {

    private static final String TAG = RequestQueue.class.getName();
    private Context context;
    private BlockingQueue<OfflineRequest> queue;

    private OfflineDao<OfflineRequest> dao;
    private OfflineConsumerThread consumer;

    // 状态: 0 排队中, 1 执行中, -1 已取消
    private Map<String, Integer> statusMap = new ConcurrentHashMap<>();
    /**
     * Id of the request most recently put in the memory queue; loadMore passes it to the dao, or 0
     * when nothing has been queued yet.
     */
    private Long lastId;
    /**
     * Guards the queue add, lastId and status write together in the enqueue methods.
     */
    private Object lock = new Object();
    private OfflineJob<OfflineRequest> sender;
    private Executor executor;

    public RequestQueue(Context context,
                        BlockingQueue<OfflineRequest> queue,
                        Executor executor,
                        OfflineDao<OfflineRequest> dao,
                        OfflineJob<OfflineRequest> sender) {
        this.context = context;
        this.queue = queue;
        this.executor = executor;
        this.dao = dao;
        this.sender = sender;
    }

    public void start() {
        // A previous consumer is shut down and dropped first, so repeated start calls don't leave
        // two consumers taking from the queue.
        this.stopConsumer();
        consumer = new OfflineConsumerThread(context, this.queue, this.executor, this.dao, this.statusMap, this.sender);
        consumer.start();
    }

    private void stopConsumer() {
        if (this.consumer != null) {
            this.consumer.shutdown();
            this.consumer = null;
        }
    }

    public void clearPending() {
        if (queue != null) {
            queue.clear();
        }
        if (statusMap != null) {
            Iterator<String> iterator = statusMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Integer status = statusMap.get(key);
                // Running (1) entries are kept; queued (0) and cancelled (-1) marks are removed
                // along with the queue.
                if (status != null && status != 1) {
                    iterator.remove();
                }
            }
        }
    }

    public void cancelAll() {
        if (queue != null) {
            queue.clear();
        }
        if (statusMap != null) {
            Iterator iterator = statusMap.keySet().iterator();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Every known key, running ones included, becomes -1, so the consumer loop or
                // DelayedRetryTask drops it when it next sees it.
                statusMap.put(key, -1);
            }
        }
    }

    public void addRequest(OfflineRequest request) {
        String requestKey = request.getDiscardKey();
        //只有 requestKey不为空的才走这个流程
        if (!TextUtils.isEmpty(requestKey)) {
            if (OfflineLog.isEnabled()) {
                OfflineLog.debug(TAG, "discard offline request.");
            }
            //丢弃本地已有的同key请求
            OfflineRequest offlineRequest = dao.findByKey(requestKey, request.getUserId());
            // When the stored request or a group member is running, nothing is deleted and the new
            // request falls through to be stored below.
            if (offlineRequest != null) {
                // A grouped request is dropped only if no group member is running; markAllPending
                // then marks all of them cancelled.
                if (offlineRequest.isGrouped()) {
                    List<OfflineRequest> group = dao.findByGroup("group", offlineRequest.getGroup(), offlineRequest.getUserId());
                    if (markAllPending(group)) {
                        //若前一个等待被丢弃的请求的下一个请求也是未执行的请求，则一块被丢弃
                        List<OfflineRequest> nextRequestList = dao.findByGroup("dependent_request_key", requestKey, request.getUserId());
                        if (nextRequestList != null){
                            // Deletes the dependent requests. The newly arriving request is
                            // dropped by the return.
                            for (OfflineRequest next : nextRequestList) { dao.delete(next); }
                        }

                        // Example: discard key k matches a stored idle group of three; all three
                        // are marked -1 and deleted along with rows depending on k, and the new
                        // request is not stored.
                        for (OfflineRequest member : group) { dao.delete(member); }
                        return;
                    }
                } else if (markPendingIfIdle(requestKey)) {
                    //若前一个等待被丢弃的请求的下一个请求也是未执行的请求，则一块被丢弃
                    List<OfflineRequest> nextRequestList = dao.findByGroup("dependent_request_key", requestKey, request.getUserId());
                    if (nextRequestList != null){
                        for (OfflineRequest next : nextRequestList) { dao.delete(next); }
                    }

                    // The stored request was marked -1 by markPendingIfIdle before it and its
                    // dependents are deleted.
                    dao.delete(offlineRequest);
                    return;
                }
            }
        }

        // Reached with no discard key, no stored match, or a running match; a failed insert is
        // printed and the request is still queued in memory.
        request.setRequestTime(System.currentTimeMillis());
        try {
            dao.insert(request);
        } catch (PersistenceException e) {
            e.printStackTrace();
        }

        enqueueInMemory(request);
    }

    public void enqueueInMemory(OfflineRequest request) {
        // Offline, the request stays only in the dao until a later load reads it.
        if (context != null && NetworkUtils.isNetworkAvailable(context)){
            synchronized (lock) {
                this.queue.add(request);
                this.lastId = request.getId();
                this.statusMap.put(request.getRequestKey(), 0);
            }
        }
    }

    public void loadMore(int size) {
        // Example: with lastId 57 and size 100, the dao is asked for up to 100 rows with
        // lastEntityId 57; each row whose key has no status is queued and moves lastId.
        long lastItemId = lastId != null ? lastId.longValue() : 0L;
        List<OfflineRequest> offlineEntities = dao.loadRequests(size, lastItemId, true);
        if (OfflineLog.isEnabled()) {
            OfflineLog.debug(TAG, "offline module loadMoreRequestFromDb and size of offlineEntities from db is : " + offlineEntities.size());
        }
        if (offlineEntities != null) {
            for (int i = 0; i < offlineEntities.size(); i++) {
                enqueueIfAbsent(offlineEntities.get(i));
            }
        }
    }

    private void enqueueIfAbsent(OfflineRequest request) {
        synchronized (lock) {
            // Any status, -1 and 1 included, counts as present, so rows already queued, running or
            // cancelled are skipped.
            if (!this.statusMap.containsKey(request.getRequestKey())) {
                this.queue.add(request);
                this.lastId = request.getId();
                this.statusMap.put(request.getRequestKey(), 0);
            }
        }
    }

    public void saveRequest(OfflineRequest offlineRequest) {
        // Stores without discard handling or queuing; BatchAddTask queues ready rows itself
        // afterwards.
        dao.insert(offlineRequest);
    }

    public void loadOnStartup(int batchSize) {
        List<OfflineRequest> offlineEntities = dao.loadRequests(batchSize, 0L, true);
        if (OfflineLog.isEnabled()) {
            OfflineLog.debug(TAG, "offline module startup and size of offlineEntities from db is : " + offlineEntities.size());
        }
        if (offlineEntities != null) {
            for (int i = 0; i < offlineEntities.size(); i++) {
                enqueueInMemory(offlineEntities.get(i));
            }
        }
    }

    public void deleteUntil(Long maxId) {
        dao.deleteBefore(maxId);
    }

    /**
     * Returns false only for a running request; otherwise, even for an unknown key, it marks the
     * key -1 and returns true.
     */
    public boolean markPendingIfIdle(String requestKey) {
        if (this.statusMap.containsKey(requestKey) && this.statusMap.get(requestKey).intValue() == 1) {
            return false;
        } else {
            this.statusMap.put(requestKey, -1);
            return true;
        }
    }

    /**
     * All or nothing: one running member blocks the whole list and no marks change; an empty list
     * returns true.
     */
    public boolean markAllPending(List<OfflineRequest> offlineRequests) {
        boolean markable = true;

        int i;
        for(i = 0; i < offlineRequests.size(); ++i) {
            OfflineRequest offlineRequest = offlineRequests.get(i);
            String requestKey = offlineRequest.getRequestKey();
            if (this.statusMap.containsKey(requestKey) && this.statusMap.get(requestKey) == 1) {
                markable = false;
                break;
            }
        }

        if (markable) {
            for(i = 0; i < offlineRequests.size(); ++i) {
                OfflineRequest offlineRequest = offlineRequests.get(i);
                String requestKey = offlineRequest.getRequestKey();
                this.statusMap.put(requestKey, -1);
            }
        }

        return markable;
    }

    /**
     * Restores each group member's original body and stores it; a member whose restored body text
     * differs from its current body is marked not ready, so the consumer won't send it until
     * handleNextRequest marks it ready again.
     */
    public void revertGroup(OfflineRequest offlineRequest) throws PersistenceException, JSONException {
        List<OfflineRequest> affectedRequests = dao.findByGroup("group", offlineRequest.getGroup(), offlineRequest.getUserId());

        for (int i = 0; i < affectedRequests.size(); i++) {
            OfflineRequest request = affectedRequests.get(i);
            Map<String, String> originMap = request.getOriginBody();
            String originMapString = BodyUtils.mapToString(originMap);
            String currentMapString = BodyUtils.mapToString(request.getBody());
            if (originMap == null) {
                throw new NullPointerException("revert should not be called, when originBody is null, please check your body.");
            }
            request.setBody(originMap);
            if (originMapString != null && currentMapString != null) {
                if (!originMapString.equals(currentMapString)) {
                    request.setReadyToRequest(false);
                }
            }
            dao.update(request);
        }
    }

}
