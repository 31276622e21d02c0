/*
 * Contract for a doodle row that is told when a doodle is prepared, plays and stops it, shows its
 * cover image, and tracks a two-value play state.
 */
package unnamed;

import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public interface DoodleMessageView {
    void onDoodlePrepared();

    void stopDoodle();

    void playDoodle(DoodleMessage message);

    void displayCover(String coverUrl, DisplayImageOptions options);

    enum PlayState {
        PLAYING,
        STOPPED
    }
}
