/*
 * Runnable that has the held filter load its style texture when run.
 */
package unnamed;

class OldFilmRunner implements Runnable {
    final OldFilmFilter filter;

    OldFilmRunner(OldFilmFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.prepareTextures();
    }
}
