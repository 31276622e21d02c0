/*
 * Runnable that has the held filter create its missing textures when run.
 */
package unnamed;

class JingDianLomoRunner implements Runnable {
    final JingDianLomoFilter filter;

    JingDianLomoRunner(JingDianLomoFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.prepareTextures();
    }
}
