/*
 * Runnable that makes its MapyFilter load its texture.
 */
package unnamed;

class MapyFilterRunner implements Runnable {
    final MapyFilter filter;

    MapyFilterRunner(MapyFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.prepareTextures();
    }
}
