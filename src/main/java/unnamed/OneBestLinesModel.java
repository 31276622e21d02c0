package unnamed;

import android.content.Context;

/**
 * Data side of one user's best-lines page.
 */
public class OneBestLinesModel {

    final Context context;

    public OneBestLinesModel(Context context) {
        this.context = context;
    }
}
