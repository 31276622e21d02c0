/*
 * Static bridge to the platform MediaBrowser that passes untyped Objects. wrapCallback wraps an
 * ApiCallback in a SubscriptionProxy subclass. subscribe2 and unsubscribe2 cast their arguments
 * back, so wrapper must be a MediaBrowser and token a MediaBrowser.SubscriptionCallback, or the
 * call throws ClassCastException.
 */
package unnamed;

import android.media.browse.MediaBrowser;
import android.os.Bundle;

public class MediaBrowserApi {
	public static interface ApiCallback extends MediaBrowserBase.SubscriptionListener {

    }

    public static Object wrapCallback(ApiCallback callback) {
        return new SubscriptionWrapper<>(callback);
    }
    
    public static void subscribe2(Object wrapper, String mediaId, Bundle bundle, Object token) {
        ((MediaBrowser)wrapper).subscribe(mediaId, bundle, (MediaBrowser.SubscriptionCallback)token);
    }
    
    public static void unsubscribe2(Object wrapper, String mediaId, Object token) {
        ((MediaBrowser)wrapper).unsubscribe(mediaId, (MediaBrowser.SubscriptionCallback)token);
    }

    static class SubscriptionWrapper<T extends ApiCallback> extends MediaBrowserBase.SubscriptionProxy<T> {
        public SubscriptionWrapper(T callback) {
            super(callback);
        }
    }
}
