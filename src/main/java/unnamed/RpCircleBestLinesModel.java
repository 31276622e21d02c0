package unnamed;

import android.content.Context;

/**
 * Data side of a circle's best-lines page.
 */
public class RpCircleBestLinesModel {

    final Context context;

    public RpCircleBestLinesModel(Context context) {
        this.context = context;
    }
}
