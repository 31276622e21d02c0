/*
 * Main-thread task that shows the fragment's full-page loading container; HideLoadingTask4 hides
 * it again.
 */
package unnamed;

import android.view.View;

class ShowLoadingTask implements Runnable {

    final OnePostsFragment fragment;

    ShowLoadingTask(OnePostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingContainer.setVisibility(View.VISIBLE);
    }
}
