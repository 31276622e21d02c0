/*
 * Runs RequestQueue.addRequest for one request on the manager's executor, so the discard lookup
 * and storage happen off the caller's thread.
 */
package unnamed;

import com.renvozo.shanliao.offline.model.OfflineRequest;

class AddRequestTask implements Runnable {

    final OfflineManager manager;
    final OfflineRequest request;

    AddRequestTask(OfflineManager manager, OfflineRequest request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public void run() {
        manager.requestQueue.addRequest(request);
    }
}
