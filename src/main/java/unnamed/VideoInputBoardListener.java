/*
 * Handles the video input board's actions: A goes back, B only logs, and C and D pass the board's
 * current effect id and text to scheduleResume.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.InputBoardCamera;
import com.renvozo.shanliao.app.preview.fragment.PreviewVideoFragment;

public class VideoInputBoardListener extends InputBoardCamera.ActionAdapter {
    final PreviewVideoFragment fragment;

    public VideoInputBoardListener(PreviewVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionB() {
        Logger3.debug("preview_video_fragment", "onHideBoard");
    }

    @Override
    public void onActionC() {
        // Only C drops a click that follows another too quickly; D schedules on every call.
        if (!CommonUtils.isRapidClick()) {
            PreviewVideoFragment.getPresenter(fragment).scheduleResume(PreviewVideoFragment.getInputBoard(fragment).getEffect().getId(), PreviewVideoFragment.getInputBoard(fragment).getEffectText());
        }
    }

    @Override
    public void onActionD() {
        PreviewVideoFragment.getPresenter(fragment).scheduleResume(PreviewVideoFragment.getInputBoard(fragment).getEffect().getId(), PreviewVideoFragment.getInputBoard(fragment).getEffectText());
    }

    @Override
    public void onActionA() {
        PreviewVideoFragment.getPresenter(fragment).onBack();
    }
}
