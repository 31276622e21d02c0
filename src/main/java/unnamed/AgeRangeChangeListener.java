/*
 * Forwards every thumb move on the settings screen's age bar to the screen's static
 * onAgeRangeChanged, passing both thumb indexes through unchanged.
 */
package unnamed;

import com.renvozo.shanliao.app.anonymity.AnonymitySettingActivity;
import com.renvozo.shanliao.widget.rangebar.RangeBar;

/** The expected age range follows the bar's thumbs. */
public class AgeRangeChangeListener implements RangeBar.OnRangeBarChangeListener {
    /**
     * The settings screen that receives each range change for as long as the bar holds this
     * listener.
     */
    final AnonymitySettingActivity activity;

    public AgeRangeChangeListener(AnonymitySettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeChangeListener(RangeBar rangeBar, int leftIndex, int rightIndex) {
        AnonymitySettingActivity.onAgeRangeChanged(activity, leftIndex, rightIndex);
    }
}
