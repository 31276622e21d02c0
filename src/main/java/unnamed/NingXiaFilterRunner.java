/*
 * Runnable that triggers its NingXiaFilter's texture upload.
 */
package unnamed;

class NingXiaFilterRunner implements Runnable {
    final NingXiaFilter filter;

    NingXiaFilterRunner(NingXiaFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.prepareTextures();
    }
}
