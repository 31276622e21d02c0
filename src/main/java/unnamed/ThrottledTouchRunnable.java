/*
 * Hides the emoticon panel when ThrottledTouchListener's 200 ms delay elapses.
 */
package unnamed;

class ThrottledTouchRunnable implements Runnable {
    final ThrottledTouchListener owner;

    ThrottledTouchRunnable(ThrottledTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.hideEmoticonPanel();
    }
}
