/*
 * Holds no per-view state: the colour is worked out from the poster's id on each call, so the same
 * poster always gets the same colour.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

/**
 * Base of the moment content renderers: while a picture loads, its view shows a plain colour
 * picked by the poster's id, so neighbouring posts tell apart; hideLoading clears it.
 */
public class ViewDelegate {
    private static final int[] LOADING_COLORS = {
            Color.rgb(0xE5, 0xE5, 0xE5), Color.rgb(0xD8, 0xE6, 0xF0), Color.rgb(0xF0, 0xE2, 0xD8), Color.rgb(0xDD, 0xEE, 0xDD)
    };

    public void setLoadingState(View view, long userId, boolean loading) {
        if (view == null) {
            return;
        }
        if (loading) {
            // The index is the id's absolute value mod 4: id 6 picks the third colour, id -7 the
            // fourth.
            view.setBackgroundColor(LOADING_COLORS[(int) (Math.abs(userId) % LOADING_COLORS.length)]);
        } else {
            hideLoading(view);
        }
    }

    public void hideLoading(View view) {
        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
