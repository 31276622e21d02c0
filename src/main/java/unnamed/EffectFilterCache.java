/*
 * Lazily created singleton offscreen surface that hands out filter lists by id. When context
 * sharing and caching are both on, it keeps those lists in an access-ordered LRU map. getFilters
 * either returns a cached list or builds a new one with FilterFactory and offers it to
 * cacheFilters. Caching a list posts texture preparation for each filter to the renderer, and
 * evicting a list posts its release. getFilters holds the instance lock while it reads or fills
 * the map; the GL work happens later, in tasks the renderer runs.
 */
package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EffectFilterCache extends OffscreenSurface {

    private static EffectFilterCache instance;

    private static int sCount = 0;

    /**
     * Upper bound on cached lists, checked in removeEldestEntry after each put.
     */
    private int cacheSize = 0;

    private boolean cacheEnabled = false;

    private LinkedHashMap<Integer, List<GlImageFilter>> filterCache = new FilterLruCache<Integer, List<GlImageFilter>>();

    protected int filterMode = 0;
    protected int filterLevel = 0;
    protected int filterType = 0;
    protected int filterIndex = 0;

    // Access-ordered map; evicted entries have their filters released on the render thread.
    class FilterLruCache<K, V> extends LinkedHashMap<K, V> {

        public FilterLruCache() {
            // true selects access order, so get moves an entry to the newest end, and the eldest
            // entry is the least recently used one.
            super(16, 0.75f, true);
        }

        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            // Example: with cacheSize 2, inserting a third distinct id evicts the least recently
            // used list, and its filters are deactivated before the entry is dropped.
            boolean shouldRemove = size() > cacheSize;
            if (shouldRemove) {
                List<GlImageFilter> filters = (List<GlImageFilter>) eldest.getValue();
                deactivateFilters(filters);
            }
            return shouldRemove;
        }
    }

    /**
     * Synchronized on the class, so concurrent first calls share one instance.
     */
    public static synchronized EffectFilterCache ensureRendererNotSet() {
        if (instance == null)
            instance = new EffectFilterCache();
        return instance;
    }

    private EffectFilterCache() {
        // The renderer and the ShareContextFactory are set before use; that factory's
        // isShareEnabled gates every cache read and write here.
        setRenderer(new OffscreenRenderer());
        setContextFactory(new ShareContextFactory());
    }

    public List<GlImageFilter> getFilters(Context context, Integer filterId) {
        List<GlImageFilter> filters = null;
        synchronized (this) {
            // A hit needs all four conditions. Otherwise a fresh list is built, so with caching
            // off each call returns new filter objects.
            if (ShareContextFactory.isShareEnabled()
                    && cacheEnabled
                    && (filterCache != null)
                    && (filterCache.containsKey(filterId))) {
                filters = filterCache.get(filterId);
            } else {
                filters = FilterFactory.createFilters(context, filterId);
                cacheFilters(filterId, filters);
            }
            return filters;
        }
    }

    protected void cacheFilters(Integer filterId, List<GlImageFilter> filters) {
        if (ShareContextFactory.isShareEnabled()
                && cacheEnabled
                && (filterCache != null)
                && (filters != null)) {
            filterCache.put(filterId, filters);
            activateFilters(filters);
        }
    }

    /**
     * Each filter is flagged with setReleased(true) and gets its own ActivateFilterTask, followed
     * by a render request.
     */
    protected void activateFilters(List<GlImageFilter> filters) {
        for (GlImageFilter filter : filters) {
            filter.setReleased(true);
            renderer.postTask(new ActivateFilterTask(this, filter));
            requestRender();
        }
    }

    /**
     * Mirrors activateFilters with setReleased(false) and DeactivateFilterTask, but requests no
     * render.
     */
    protected void deactivateFilters(List<GlImageFilter> filters) {
        for (GlImageFilter filter : filters) {
            filter.setReleased(false);
            renderer.postTask(new DeactivateFilterTask(this, filter));
        }
    }

}
