/*
 * Shows the empty view only while the presenter still has a view; a null view is skipped.
 */
package unnamed;

class ReloadIfPresentTask implements Runnable {
    final TextureThemePresenter owner;

    ReloadIfPresentTask(TextureThemePresenter p) {
        this.owner = p;
    }

    @Override
    public void run() {
        if (owner.view != null) {
            owner.view.showEmptyView();
        }
    }
}
