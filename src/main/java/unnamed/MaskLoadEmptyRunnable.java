/*
 * Runs for MaskListListener.onFailure. It clears both mask flags, so the next showMaskList shows
 * neither tips nor error, and it hides the tips view now.
 */
package unnamed;

import android.view.View;

class MaskLoadEmptyRunnable implements Runnable {

    final MaskListListener parent;

    MaskLoadEmptyRunnable(MaskListListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.mMaskLoadFailed = false;
        parent.fragment.mShowNoMaskTips = false;
        parent.fragment.noMaskTipsView.setVisibility(View.GONE);
    }
}
