/*
 * Main-thread task, posted by hideLoadingBar, that hides the fragment's loading progress bar.
 */
package unnamed;

import android.view.View;

class HideLoadingTask3 implements Runnable {
    final MyCirclesMomentFragment fragment;

    HideLoadingTask3(MyCirclesMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadingBar.setVisibility(View.GONE);
    }
}
