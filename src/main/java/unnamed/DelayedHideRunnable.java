/*
 * Hides the CircleDetailView's emoticon panel when DelayedHideClickListener's 200 ms post fires.
 */
package unnamed;

class DelayedHideRunnable implements Runnable {
    final DelayedHideClickListener owner;

    DelayedHideRunnable(DelayedHideClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.hideEmoticonPanel();
    }
}
