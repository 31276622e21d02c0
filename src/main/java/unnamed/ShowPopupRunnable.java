/*
 * Calls the PopupShower's show with the anchor view's handler, a null argument, and the what and
 * arg values captured at construction.
 */
package unnamed;

class ShowPopupRunnable implements Runnable {
    final PopupShower owner;
    final int what;
    final int arg;

    ShowPopupRunnable(PopupShower owner, int what, int arg) {
        this.owner = owner;
        this.what = what;
        this.arg = arg;
    }

    @Override
    public void run() {
        // getHandler returns null while the anchor view is detached, so show receives a null
        // handler in that case.
        owner.show(owner.anchorView.getHandler(), null, what, arg);
    }
}
