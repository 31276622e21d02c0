package unnamed;

/**
 * When run, calls prepareTextures on the given GlImageFilter.
 */
class ActionRunnable implements Runnable {
    final GlImageFilter target;

    ActionRunnable(GlImageFilter target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.prepareTextures();
    }
}
