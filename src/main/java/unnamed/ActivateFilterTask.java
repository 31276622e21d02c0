/*
 * Runnable that the filter cache posts to its renderer so that one filter prepares its textures
 * when the renderer runs it.
 */
package unnamed;

class ActivateFilterTask implements Runnable {

    final EffectFilterCache manager;
    final GlImageFilter filter;

    ActivateFilterTask(EffectFilterCache effectFilterCache, GlImageFilter glImageFilter) {
        this.manager = effectFilterCache;
        this.filter = glImageFilter;
    }

    @Override
    public void run() {
        // The cache reference is kept, but only the filter is used here.
        filter.prepareTextures();
    }
}
