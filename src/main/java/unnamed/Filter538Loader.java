/*
 * Runnable queued by Filter538Filter.onInit that loads the filter's two mask textures when run.
 */
package unnamed;

class Filter538Loader implements Runnable {
    final Filter538Filter filter;

    Filter538Loader(Filter538Filter filter538Filter) {
        this.filter = filter538Filter;
    }

    @Override
    public void run() {
        filter.prepareTextures();
    }
}
