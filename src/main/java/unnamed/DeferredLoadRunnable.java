/*
 * Calls the owner's onStop when run, so that call can be passed along as a Runnable.
 */
package unnamed;

class DeferredLoadRunnable implements Runnable {

    final MomentDetailPresenter2 owner;

    DeferredLoadRunnable(final MomentDetailPresenter2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.onStop();
    }
}
