/*
 * Main-thread task, posted by the fragment's hideLoading, that hides the full-page loading
 * container.
 */
package unnamed;

import android.view.View;

class HideLoadingTask4 implements Runnable {

    final OnePostsFragment fragment;

    HideLoadingTask4(OnePostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingContainer.setVisibility(View.GONE);
    }
}
