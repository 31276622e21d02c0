/*
 * Runnable that InnerBrowserFragment posts to apply a top-bar background color later on the UI
 * thread; it reads the fragment's topBar only when it runs.
 */
package unnamed;

class SetBarColorTask implements Runnable {
    final InnerBrowserFragment fragment;
    final int color;

    SetBarColorTask(InnerBrowserFragment fragment, int color) {
        this.fragment = fragment;
        this.color = color;
    }

    @Override
    public void run() {
        this.fragment.topBar.setTopBarBackgroundColor(this.color);
    }
}
