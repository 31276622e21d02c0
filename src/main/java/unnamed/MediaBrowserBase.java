/*
 * Adapts the platform MediaBrowser's subscription callbacks to a small package-level listener and
 * forwards each call unchanged.
 */
package unnamed;

import android.media.browse.MediaBrowser;

import java.util.List;

/**
 * Subscription callbacks of MediaBrowser (API 21) handed on to a listener, as MediaBrowserApi
 * wraps them.
 */
class MediaBrowserBase {

    interface SubscriptionListener {
        void onChildrenLoaded(String parentId, List<?> children);

        void onError(String parentId);
    }

    /**
     * The listener type is a parameter, so subclasses can reach their own listener's methods
     * through the field without casts.
     */
    static class SubscriptionProxy<T extends SubscriptionListener> extends MediaBrowser.SubscriptionCallback {
        protected final T listener;

        SubscriptionProxy(T listener) {
            this.listener = listener;
        }

        @Override
        public void onChildrenLoaded(String parentId, List<MediaBrowser.MediaItem> children) {
            // Children are passed on as List<?>, so the listener must cast them to MediaItem
            // itself.
            listener.onChildrenLoaded(parentId, children);
        }

        @Override
        public void onError(String parentId) {
            listener.onError(parentId);
        }
    }
}
