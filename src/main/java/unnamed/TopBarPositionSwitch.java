/*
 * Maps each TopBarView.TextPlacement ordinal to a small case number: LEFT_OF_TEXT to 1,
 * RIGHT_OF_TEXT to 2, and any other constant to 0.
 */
package unnamed;

import com.renvozo.shanliao.builtinbrowser.widget.TopBarView;

public class TopBarPositionSwitch {
    static final int[] TEXT_PLACEMENT_SWITCH_MAP = new int[TopBarView.TextPlacement.values().length];

    static {
        // Each entry has its own try, so a constant missing at runtime leaves its slot at 0
        // instead of failing class initialization.
        try {
            TEXT_PLACEMENT_SWITCH_MAP[TopBarView.TextPlacement.LEFT_OF_TEXT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            TEXT_PLACEMENT_SWITCH_MAP[TopBarView.TextPlacement.RIGHT_OF_TEXT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
