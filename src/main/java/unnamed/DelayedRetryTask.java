/*
 * Runs on the delay thread after retryLater's backoff and puts a failed request back on the
 * consumer's queue unless it was cancelled meanwhile, working through the status map shared with
 * RequestQueue and OfflineConsumerThread.
 */
package unnamed;

import com.renvozo.shanliao.offline.exception.PersistenceException;
import com.renvozo.shanliao.offline.model.OfflineRequest;

import java.util.List;

class DelayedRetryTask implements Runnable {

    final OfflineConsumerThread consumer;
    final OfflineRequest request;

    DelayedRetryTask(OfflineConsumerThread consumer, OfflineRequest request) {
        this.consumer = consumer;
        this.request = request;
    }

    @Override
    public void run() {

        //状态为-1说明被取消
        String key = request.getRequestKey();
        // A -1 mark means cancellation; the mark is cleared and the request is dropped.
        if (consumer.statusMap.containsKey(key) && consumer.statusMap.get(key) == -1) {
            consumer.statusMap.remove(key);
        } else {
            if (!(consumer.statusMap.containsKey(request.getRequestKey()) && consumer.statusMap.get(request.getRequestKey()) == -1)) {
                // Status 0 marks it queued again.
                consumer.statusMap.put(request.getRequestKey(), 0);

                String mutexRequestKey = request.getRequestKey();
                List<OfflineRequest> mutexRequestList = null;
                if (mutexRequestKey != null) {
                    try {
                        // Stored requests whose mutex key equals this request's key are looked up
                        // for the same user.
                        mutexRequestList = consumer.dao.findByGroup("mutex_request_key", mutexRequestKey, request.getUserId());
                    } catch (PersistenceException e) {
                        e.printStackTrace();
                    }

                    if (mutexRequestList != null) {
                        //互斥请求的状态标记为-1
                        for (int i = 0; i < mutexRequestList.size(); i++) {
                            // Inside this loop request names the mutex entry; after the loop it
                            // names the retried request again.
                            OfflineRequest request = mutexRequestList.get(i);
                            consumer.statusMap.put(request.getRequestKey(), -1);
                        }
                        // Each mutex entry is marked cancelled and written back, then the retried
                        // request's mark and row are removed.
                        consumer.dao.insertAll(mutexRequestList);

                        //将本身状态也调为没有
                        consumer.statusMap.remove(request.getRequestKey());
                        consumer.dao.delete(request);
                    }

                }

                // Re-queued only when the network is up; a null context also skips it.
                if (consumer.context != null && NetworkUtils.isNetworkAvailable(consumer.context)){
                    consumer.requestQueue.add(request);
                }
            }
        }
    }
}
