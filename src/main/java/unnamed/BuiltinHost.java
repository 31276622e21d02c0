package unnamed;

import android.content.Context;

/**
 * Host interface for builtin manager (provided by builtin module when present).
 *
 */
public interface BuiltinHost {
    /**
     * The callback is invoked when no builtin implementation is available.
     */
    void setCallback(BuiltinFallbackCallback callback);
    void show(Context context);
    void destroy();

    interface BuiltinFallbackCallback {
        void onFallback();
    }
}
