/*
 * Base for components needing an Android Context: init rejects a null context with
 * RuntimeException, stores it, then runs the subclass's start.
 */
package unnamed;

import android.content.Context;

public abstract class ContextComponent {

    protected Context context;

    protected void setContext(Context context) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        this.context = context;
    }

    public void init(Context context) {
        setContext(context);
        start();
    }

    public abstract void start();
}
