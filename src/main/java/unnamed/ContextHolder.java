package unnamed;

import android.content.Context;

class ContextHolder {
    private Context context;

    /**
     * Keeps the application context it is given, and nothing else.
     */
    public ContextHolder(Context context) {
        this.context = context;
    }
}
