/*
 * Closes the activity hosting the given preview video fragment when run; getActivity is read at
 * run time, not at construction.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.fragment.PreviewVideoFragment;

public class FinishActivityRunnable implements Runnable {
    final PreviewVideoFragment fragment;

    public FinishActivityRunnable(PreviewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.getActivity().finish();
    }
}
