/*
 * Runnable that has the held filter build its curve texture when run.
 */
package unnamed;

class NatureFilterRunner implements Runnable {
    final NatureFilter filter;

    NatureFilterRunner(NatureFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.prepareTextures();
    }
}
