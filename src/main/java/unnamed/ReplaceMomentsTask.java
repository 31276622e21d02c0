/*
 * Main-thread task, posted by the fragment's showMoments, that adds the given wrapped moments to
 * the adapter through appendItems.
 */
package unnamed;

import java.util.List;

class ReplaceMomentsTask implements Runnable {
    
    final OnePostsFragment fragment;
    final List moments;

    ReplaceMomentsTask(OnePostsFragment fragment, List moments) {
        this.fragment = fragment;
        this.moments = moments;
    }

    @Override
    public void run() {
        fragment.adapter.appendItems(moments);
    }
}
