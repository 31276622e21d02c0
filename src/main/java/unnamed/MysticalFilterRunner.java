/*
 * Runnable that loads its MysticalFilter's textures when run.
 */
package unnamed;

class MysticalFilterRunner implements Runnable {
    final MysticalFilter filter;

    MysticalFilterRunner(MysticalFilter filter) {
        this.filter = filter;
    }

    @Override
    public void run() {
        this.filter.prepareTextures();
    }
}
