/*
 * Tells the presenter's view to show its empty view.
 */
package unnamed;

class DataRefreshTask implements Runnable {
    final TextureThemePresenter owner;

    DataRefreshTask(TextureThemePresenter p) {
        this.owner = p;
    }

    @Override
    public void run() {
        owner.view.showEmptyView();
    }
}
