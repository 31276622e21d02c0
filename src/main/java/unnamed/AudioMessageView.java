/*
 * Contract for an audio row that switches between its play control and a progress indicator, with
 * fixed control dimensions.
 */
package unnamed;

import com.renvozo.shanliao.media.audio.widget.AudioPlayView;

public interface AudioMessageView {
    /**
     * Interface fields are static final, so these sizes are computed once, when the interface is
     * first initialised.
     */
    int audioWidth = ScreenUtils.dpToPx(150);
    int audioHeight = ScreenUtils.dpToPx(20);

    void showAudioPlay();

    AudioPlayView getAudioPlayView();

    void showProgress();

    void setPlayedState(boolean isPlayed);
}
