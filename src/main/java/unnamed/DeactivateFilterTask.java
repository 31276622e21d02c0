/*
 * Runnable that the filter cache posts when a cached list is evicted, so that the filter can
 * release its GL resources.
 */
package unnamed;

class DeactivateFilterTask implements Runnable {

    final EffectFilterCache manager;
    final GlImageFilter filter;

    DeactivateFilterTask( EffectFilterCache effectFilterCache, GlImageFilter glImageFilter) {
        this.manager = effectFilterCache;
        this.filter = glImageFilter;
    }

    @Override
    public void run() {
        // The argument true is passed on every eviction.
        filter.destroyIfUnused(true);
    }
}
