/*
 * Runnable that shows the mask-loading-error tip as a gray toast, using the context that
 * peekContext returns for the held view, both for the string and for the toast.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.videocall.widget.MaskVideoCallRecycleView;

public class MaskLoadErrorToast implements Runnable {
    final MaskVideoCallRecycleView maskView;

    public MaskLoadErrorToast(MaskVideoCallRecycleView maskView) {
        this.maskView = maskView;
    }

    @Override
    public void run() {
        String message = MaskVideoCallRecycleView.peekContext(this.maskView).getString(R.string.video_call_mask_loading_err_tips);
        ToastUtils.showGrayToast(MaskVideoCallRecycleView.peekContext(this.maskView), message);
    }
}
