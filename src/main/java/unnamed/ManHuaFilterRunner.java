/*
 * Runnable that asks its ManHuaFilter to prepare its textures.
 */
package unnamed;

class ManHuaFilterRunner implements Runnable {
    final ManHuaFilter filter;

    ManHuaFilterRunner(ManHuaFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.prepareTextures();
    }
}
