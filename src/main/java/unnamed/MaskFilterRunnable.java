/*
 * Running it calls prepareTextures on the held ContextFilterH, loading its mask textures.
 */
package unnamed;

class MaskFilterRunnable implements Runnable {
    final ContextFilterH filter;

    MaskFilterRunnable(ContextFilterH filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        filter.prepareTextures();
    }
}
