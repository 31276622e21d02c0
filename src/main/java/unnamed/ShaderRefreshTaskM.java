package unnamed;

/**
 * Queued task that calls prepareTextures on a GlImageFilter.
 */
class ShaderRefreshTaskM implements Runnable {
    final GlImageFilter filter;

    ShaderRefreshTaskM(GlImageFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.prepareTextures();
    }
}
