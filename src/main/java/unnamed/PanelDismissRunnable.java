/*
 * Hides the CircleDetailView's emoticon panel whenever it is run or posted.
 */
package unnamed;

class PanelDismissRunnable implements Runnable {
    final CircleDetailView owner;

    PanelDismissRunnable(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hideEmoticonPanel();
    }
}
