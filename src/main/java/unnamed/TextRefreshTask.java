/*
 * Queued by a share; on the main thread it shows the text row's loading state and marks the row
 * selected.
 */
package unnamed;

class TextRefreshTask implements Runnable {
    final TextPopupCallback owner;

    TextRefreshTask(TextPopupCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.view.showLoading();
        owner.owner.onSelectChanged(true);
    }
}
