/*
 * Throttled swap click for MaskVideoCallFragment. Unless CommonUtils.isWithinInterval(500L) is
 * true, it logs the presenter's call state and calls switchWindow only when that state is 3.
 */
package unnamed;

import android.view.View;

class SwapModeClickListener extends ThrottledClickListener {

    final MaskVideoCallFragment fragment;

    SwapModeClickListener(MaskVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        if (!CommonUtils.isWithinInterval(500L)) {
            Logger3.infoWithFile(MaskVideoCallFragment.TAG,
                    "swap onNoDoubleClick CALLING=3 mMode: " +
                    fragment.presenter.getCallState(), true);
            if (fragment.presenter.getCallState() == 3) {
                fragment.switchWindow();
            }
        }
    }
}
