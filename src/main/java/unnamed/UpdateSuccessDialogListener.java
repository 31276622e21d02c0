/*
 * When the success dialog times out, posts a FinishActivityTask on the fragment's handler, which
 * setupViews creates; a null activity makes the task do nothing.
 */
package unnamed;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

class UpdateSuccessDialogListener implements RemindDialog.DismissListener {
    final RpCircleEditFragment fragment;

    UpdateSuccessDialogListener(RpCircleEditFragment rpCircleEditFragment) {
        this.fragment = rpCircleEditFragment;
    }

    @Override
    public void onTimeout() {
        FragmentActivity activity = fragment.getActivity();
        Handler handler = fragment.handler;
        handler.post(new RpCircleEditFragment.FinishActivityTask(activity));
    }
}
