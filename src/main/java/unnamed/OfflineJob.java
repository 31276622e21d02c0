/*
 * Each implementation handles one request type T. The callback parameter is raw, so its response
 * type is not checked at compile time.
 */
package unnamed;

import com.renvozo.shanliao.offline.model.OfflineRequest;

/**
 * Sends one offline request and reports the response string, or the failure, to the callback.
 */
public interface OfflineJob<T extends OfflineRequest> {

    void execute(T offlineRequest, OfflineCallback2 callback);
}
