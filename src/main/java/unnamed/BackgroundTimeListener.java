/*
 * Handles each elapsed-time tick of a mask call's loading background. It stops the animation when
 * the fragment is hidden, hangs up at three minutes, and recolors the background on other whole
 * minutes. The three-minute check must come first, because 180000 ms also divides evenly by 60000.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.BackgroundView;

class BackgroundTimeListener implements BackgroundView.ScrollingTimeListener {

    final MaskVideoCallFragment fragment;

    BackgroundTimeListener(MaskVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackgroundTick(long time) {
        // Ticks that arrive after the animation has stopped do nothing.
        if (fragment.loadingBackground.isAnimationStopped()) {
            return;
        }
        if (!fragment.isVisible()) {
            fragment.loadingBackground.stopAnimation();
        } else if (time == 3 * 60 * 1000L) {
            // After three minutes, ask to modify the settings and stop
            ToastUtils.showGrayToastRes(fragment.context, R.string.video_call_modify_settings_and_retry);
            fragment.presenter.hangUp();
        } else if (time % (1000L * 60) == 0) {
            // Every full minute, change background color
            ToastUtils.showGrayToastRes(fragment.context, R.string.video_call_wait_for_a_minute);
            // Picks a color id from 1 to count()-1 and never 0. With count() of 5, nextInt(4)
            // gives 0..3, so the id is 1..4. count() must be at least 2, because nextInt needs a
            // positive bound.
            fragment.loadingBackground.setBackgroundColor(
                    AvatarColor.fromId(
                            fragment.random.nextInt(AvatarColor.count() - 1) + 1
                    ).getColor());
        }
    }
}
