/*
 * Stores a batch of requests under one shared batch key, then queues the ready ones in memory,
 * running on the manager's executor after addRequests.
 */
package unnamed;

import com.renvozo.shanliao.offline.exception.PersistenceException;
import com.renvozo.shanliao.offline.model.OfflineRequest;

import java.util.LinkedList;

class BatchAddTask implements Runnable {

    final OfflineManager manager;
    final LinkedList requests;
    final String key;

    BatchAddTask(OfflineManager manager, LinkedList requests, String key) {
        this.manager = manager;
        this.requests = requests;
        this.key = key;
    }

    @Override
    public void run() {
        // Every row is stored before any is queued; a failed save is printed and the loop goes on
        // to the next request.
        for (OfflineRequest request : (LinkedList<OfflineRequest>)this.requests) {
            try {
                if (!manager.persistEnabled) {
                    // With persistence off, the user id is reset here just as
                    // OfflineManager.addRequest does for single requests.
                    request.setUserId(ConstantValues.INVALID_ID);
                }
                request.setBatchKey(key);
                manager.requestQueue.saveRequest(request);
            } catch (PersistenceException e) {
                e.printStackTrace();
            }
        }
        for (OfflineRequest request : (LinkedList<OfflineRequest>)this.requests) {
            if (request.isReadyToRequest()) {
                manager.requestQueue.enqueueInMemory(request);
            }
        }
    }
}
