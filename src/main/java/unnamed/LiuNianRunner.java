package unnamed;

/**
 * Queued task that loads the three style textures on the GL thread.
 */
class LiuNianRunner implements Runnable {
    final LiuNianFilter filter;

    LiuNianRunner(LiuNianFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.prepareTextures();
    }
}
