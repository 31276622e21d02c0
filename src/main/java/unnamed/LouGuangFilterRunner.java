/*
 * Runnable that triggers texture loading on its LouGuangFilter when run.
 */
package unnamed;

class LouGuangFilterRunner implements Runnable {
    final LouGuangFilter filter;

    LouGuangFilterRunner(LouGuangFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.prepareTextures();
    }
}
