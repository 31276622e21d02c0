/*
 * Runs OfflineConsumerThread.process for one request on the executor, so sending starts off the
 * consumer's take loop.
 */
package unnamed;

import com.renvozo.shanliao.offline.model.OfflineRequest;

class ProcessRequestTask implements Runnable {

    final OfflineConsumerThread consumer;
    final OfflineRequest request;

    ProcessRequestTask(OfflineConsumerThread consumer, OfflineRequest request) {
        this.consumer = consumer;
        this.request = request;
    }

    @Override
    public void run() {
        consumer.process(request);
    }
}
