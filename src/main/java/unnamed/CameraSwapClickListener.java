/*
 * Throttled click on the local preview. Unless CommonUtils.isWithinInterval(500L) is true, it
 * calls resetAfterCapture only in presenter mode 3.
 */
package unnamed;

import android.view.View;

class CameraSwapClickListener extends ThrottledClickListener {

    final VideoCallFragment fragment;

    CameraSwapClickListener(VideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        if (!CommonUtils.isWithinInterval(500L) &&
                fragment.mPresenter.getMode() == 3) {
            fragment.resetAfterCapture();
        }
    }
}
