/*
 * Runs on the main thread after a share: shows the picture row's loading state and marks the row
 * selected.
 */
package unnamed;

class PictureRefreshTask implements Runnable {
    final PictureCallback owner;

    PictureRefreshTask(PictureCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.view.showLoading();
        owner.owner.onSelectChanged(true);
    }
}
