// Stand-in for Tinker's default patch listener (Tencent's hot-fix SDK, not served), under the name
// the first commit uses.
package unnamed;

import android.content.Context;

public class BasePatchListener {
    protected final Context context;

    public BasePatchListener(Context context) {
        this.context = context;
    }
}
