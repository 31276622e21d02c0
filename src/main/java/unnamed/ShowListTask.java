/*
 * Main-thread task that hides the empty-list prompt and shows the list, undoing what
 * ShowNoPostTask does.
 */
package unnamed;

import android.view.View;

class ShowListTask implements Runnable {

    final OnePostsFragment fragment;

    ShowListTask(OnePostsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.noPostContainer.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
    }
}
