/*
 * Task the fragment posts at startup; it asks the fragment's presenter to load the cached cp list.
 */
package unnamed;

class LoadCachedCpListTask implements Runnable {
    final FindCpFragment fragment;

    LoadCachedCpListTask(FindCpFragment cpFragment) {
        fragment = cpFragment;
    }

    @Override
    public void run() {
        fragment.presenter.loadCachedCpList();
    }
}
