/*
 * Marks the no-mask tips as shown and puts the mask-loading message into the tips view. It changes
 * the text only and sets no visibility.
 */
package unnamed;

import com.renvozo.shanliao.R;

class MaskLoadingTipsRunnable implements Runnable {

    final MaskLoadingListener parent;

    MaskLoadingTipsRunnable(MaskLoadingListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.fragment.noMaskTipsShown = true;
        parent.fragment.noMaskTipsView.setText(
                parent.fragment.getResources().getString(R.string.video_call_mask_loading_tips));
    }
}
