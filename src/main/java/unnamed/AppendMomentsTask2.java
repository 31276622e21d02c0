/*
 * Main-thread task, posted by the fragment's appendMoments, that hands a list of wrapped moments
 * to the adapter through setItems.
 */
package unnamed;

import java.util.List;

class AppendMomentsTask2 implements Runnable {

    final OnePostsFragment fragment;
    final List moments;

    AppendMomentsTask2(OnePostsFragment fragment, List moments) {
        this.fragment = fragment;
        this.moments = moments;
    }

    @Override
    public void run() {
        fragment.adapter.setItems(moments);
    }
}
