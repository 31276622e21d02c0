/*
 * A Runnable that makes the held filter prepare its textures each time it is run.
 */
package unnamed;

class FilterTaskRunner implements Runnable {
    final GlImageFilter filter;

    FilterTaskRunner(GlImageFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.prepareTextures();
    }
}
