package unnamed;

/**
 * Queued task that calls prepareTextures on a GlImageFilter.
 */
class ShaderRefreshTaskK implements Runnable {
    final GlImageFilter filter;

    ShaderRefreshTaskK(GlImageFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.prepareTextures();
    }
}
