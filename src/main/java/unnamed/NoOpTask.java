/*
 * A task bound to a fragment whose run does nothing.
 */
package unnamed;

class NoOpTask implements Runnable {
    final NewMessageFragment fragment;
    NoOpTask(NewMessageFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {

    }
}
