package unnamed;

import android.text.TextUtils;

import com.renvozo.shanliao.offline.model.OfflineRequest;

/**
 * offlineRequest network job
 *
 */
public class OfflineNetworkJob implements OfflineJob {

    /**
     * Runs an offline request over HTTP, chosen by its method string.
     */
    private static final String TAG = OfflineNetworkJob.class.getName();

    /**
     * execute network request operation, and pass the response string or the failure to the callback.
     * <p/>
     *
     * @param offlineRequest offline request object.
     * @param callback       operation callback object.
     */
    @Override
    public void execute(OfflineRequest offlineRequest, final OfflineCallback2 callback) {
        // The empty-method check only runs when OfflineLog is enabled. Otherwise a null method
        // makes the switch throw NullPointerException.
        if (OfflineLog.isEnabled() && TextUtils.isEmpty(offlineRequest.getMethod())) {
            throw new com.renvozo.shanliao.offline.exception.IllegalArgumentException("method should not be null.");
        }

        // Method names are matched case-sensitively. Any value other than "get" or "post" throws.
        switch (offlineRequest.getMethod()) {
            case "get":
                HttpRequestHelper.requestWithParams(offlineRequest.getUrl(), offlineRequest.getHeaders(), offlineRequest.getParams(), new GetSuccessListener(this, callback), new GetErrorListener(this, callback));
                break;
            case "post":
                HttpRequestHelper.postWithParams(offlineRequest.getUrl(), offlineRequest.getHeaders(), offlineRequest.getParams(), new PostSuccessListener(this, callback), new PostErrorListener(this, callback));
                break;
            default:
                throw new IllegalArgumentException("offline operation job match fail, please check.");
        }
    }

}
