/*
 * Dismisses the fragment's dialog when run, and does nothing else.
 */
package unnamed;

class StartLoadTask implements Runnable {
    final NewMessageFragment fragment;
    StartLoadTask(NewMessageFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void run() {
        fragment.dismissDialog();
    }
}
