/*
 * When a mask action completes, posts a runnable through the fragment that sets its show-tips flag
 * and puts the mask-loading text into the tips view.
 */
package unnamed;

import com.renvozo.shanliao.R;

/**
 * 加载带有 loading 的素材
 */
class ShowLoadingCallback implements MaskVideoContract.ActionCallback {

    final VideoCallFragment page;

    ShowLoadingCallback(VideoCallFragment fragment) {
        page = fragment;
    }

    @Override
    public void onComplete() {
        page.postRunnable(new Runnable() {
            @Override
            public void run() {
                page.mShowNoMaskTips = true;
                page.noMaskTipsView.setText(page.getResources().getString(R.string.video_call_mask_loading_tips));
            }
        });
    }

}
