/*
 * Carries one sent request's outcome back to OfflineConsumerThread: a response passing the checker
 * finishes the request, while a checker rejection, non-JSON text or a failure report schedules a
 * retry.
 */
package unnamed;

import com.renvozo.shanliao.offline.model.OfflineRequest;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseCallback2 implements OfflineCallback2<String> {

    final OfflineConsumerThread consumer;
    final OfflineRequest request;

    ResponseCallback2(OfflineConsumerThread consumer, OfflineRequest request) {
        this.consumer = consumer;
        this.request = request;
    }

    @Override
    public void onSuccess(String response) {
        try {
            if (consumer.passesFilter(request, response)) {
                if (OfflineLog.isEnabled()) {
                    OfflineLog.warn(OfflineConsumerThread.TAG, "successful request.");
                }
                // The running mark is removed and the shared failure count reset before follow-up
                // requests are handled.
                consumer.statusMap.remove(request.getRequestKey());
                consumer.retryCount = 0;
                consumer.handleResponse(request, new JSONObject(response));
            } else {
                if (OfflineLog.isEnabled()) {
                    OfflineLog.warn(OfflineConsumerThread.TAG, "logic error, fail to complete request.");
                }
                consumer.retryLater(request);
            }
        } catch (JSONException e) {
            if (OfflineLog.isEnabled()) {
                OfflineLog.error(OfflineConsumerThread.TAG, "error response, fail to complete request." + e.getMessage());
            }
            consumer.retryLater(request);
        }
    }

    @Override
    public void onFailure() {
        if (OfflineLog.isEnabled()) {
            OfflineLog.error(OfflineConsumerThread.TAG, "fail to complete request.");
        }
        // Failures have no attempt limit; each one waits longer, up to the 1000 ms cap.
        consumer.retryLater(request);
    }
}
