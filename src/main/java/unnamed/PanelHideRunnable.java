/*
 * Calls the CircleDetailView's hideEmoticonPanel each time it runs.
 */
package unnamed;

class PanelHideRunnable implements Runnable {
    final CircleDetailView owner;

    PanelHideRunnable(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideEmoticonPanel();
    }
}
