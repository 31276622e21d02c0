/*
 * Runnable that calls prepareTextures on its MoRanFilter.
 */
package unnamed;

class MoRanFilterRunner implements Runnable {
    final MoRanFilter filter;

    MoRanFilterRunner(MoRanFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.prepareTextures();
    }
}
