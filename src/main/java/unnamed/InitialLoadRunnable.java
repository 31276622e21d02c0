/*
 * Posted by FindRpCircleFragment after setup; asks its presenter to load the cached circle list.
 */
package unnamed;

class InitialLoadRunnable implements Runnable {

    InitialLoadRunnable(FindRpCircleFragment fragment) {
        this.fragment = fragment;
    }

    final FindRpCircleFragment fragment;

    @Override
    public void run() {
        this.fragment.presenter.loadCache();
    }
}
