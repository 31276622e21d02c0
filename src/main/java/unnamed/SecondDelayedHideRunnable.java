/*
 * Hides the emoticon panel when SecondDelayedHideClickListener's 200 ms post fires.
 */
package unnamed;

class SecondDelayedHideRunnable implements Runnable {
    final SecondDelayedHideClickListener owner;

    SecondDelayedHideRunnable(SecondDelayedHideClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.hideEmoticonPanel();
    }
}
