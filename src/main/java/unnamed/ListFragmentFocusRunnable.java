package unnamed;

import android.support.v4.app.ListFragment;

/**
 * Posted to hand list focus to the fragment's list view once it is available.
 */
public class ListFragmentFocusRunnable implements Runnable {
    final ListFragment fragment;

    public ListFragmentFocusRunnable(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The fragment's list view must exist when this runs.
        fragment.getListView().focusableViewAvailable(fragment.getListView());
    }
}
