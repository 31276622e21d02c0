/*
 * Queued by VideoHeightChangeListener.onLayoutExpand; when it runs, it reads the input board's
 * current effect id and text and passes both to the presenter's scheduleResume.
 */
package unnamed;

import com.renvozo.shanliao.app.preview.fragment.PreviewVideoFragment;

class DelayedApplyEffectRunnable implements Runnable {
    final VideoHeightChangeListener heightListener;

    DelayedApplyEffectRunnable(VideoHeightChangeListener listener) {
        this.heightListener = listener;
    }

    @Override
    public void run() {
        PreviewVideoFragment.getPresenter(heightListener.fragment).scheduleResume(PreviewVideoFragment.getInputBoard(heightListener.fragment).getEffect().getId(), PreviewVideoFragment.getInputBoard(heightListener.fragment).getEffectText());
    }
}
