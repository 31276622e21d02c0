/*
 * Base for singleton managers: start stores a non-null Android context, throwing RuntimeException
 * on null, then runs the subclass's onStart hook.
 */
package unnamed;

import android.content.Context;

public abstract class BaseManager
{
    protected Context context;

    protected void attachContext(Context context)
    {
        if (context == null)
        {
            throw new RuntimeException("context is null");
        }

        this.context = context;
    }

    public void start(Context context)
    {
        attachContext(context);
        onStart();
    }

    public abstract void onStart();
}
