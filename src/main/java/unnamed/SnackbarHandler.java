/*
 * Handler callback that shows (what 0) or hides (what 1, passing arg1 along) the Snackbar in
 * msg.obj through LibraryInternals.call; any other code returns false, so the Handler's own
 * handleMessage runs.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;

/**
 * 异步执行Snackbar的消息处理器
 */
public final class SnackbarHandler implements Handler.Callback
{
    @Override
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 0:
                final Snackbar toShow = (Snackbar) msg.obj;
                LibraryInternals.call(toShow, "showView");
                return true;
            case 1:
                final Snackbar toHide = (Snackbar) msg.obj;
                LibraryInternals.call(toHide, "hideView", msg.arg1);
                return true;
        }

        return false;
    }
}
