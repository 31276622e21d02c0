/*
 * Forwards the BuiltinHost calls to an implementation that it creates through reflection from a
 * fixed class name, when that class can be loaded and built. When no implementation exists, show
 * fires the stored fallback callback instead. Callers should therefore set the callback before
 * calling show.
 */
package unnamed;

import android.content.Context;

/**
 * Proxy that loads BuiltinManager via reflection at runtime.
 *
 */
public class BuiltinManagerProxy implements BuiltinHost {
    /**
     * Fixed at construction, and null when reflective creation failed.
     */
    private BuiltinHost delegate;
    private BuiltinFallbackCallback callback;

    public BuiltinManagerProxy() {
        this.delegate = createDelegate();
    }

    /**
     * Any exception from lookup, constructor access, instantiation or the cast is swallowed and
     * yields null.
     */
    private BuiltinHost createDelegate() {
        BuiltinHost implementation = null;
        try {
            implementation = (BuiltinHost) Class
                .forName("com.renvozo.shanliao.builtin.BuiltinManager")
                .getConstructor()
                .newInstance();
        } catch (Exception ignored) {
        }
        return implementation;
    }

    @Override
    public void setCallback(BuiltinFallbackCallback callback) {
        // Kept in both cases, but show only uses it when there is no delegate.
        this.callback = callback;
        if (this.delegate != null) {
            this.delegate.setCallback(callback);
        }
    }

    @Override
    public void show(Context context) {
        if (this.delegate != null) {
            this.delegate.show(context);
        } else if (this.callback != null) {
            this.callback.onFallback();
        }
    }

    @Override
    public void destroy() {
        if (this.delegate != null) {
            this.delegate.destroy();
        }
    }
}
