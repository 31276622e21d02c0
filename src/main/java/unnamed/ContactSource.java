/*
 * Built with the no-argument Handler constructor, so it delivers on the Looper of the thread that
 * creates it; messages arriving after the screen has been collected are silently dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A screen's main-thread handler (BaseActivity.statusBarHelper): hands each message on to the
 * screen's handleMessage, holding the screen weakly so a pending message does not keep it alive.
 */
public class ContactSource extends Handler {

    private final WeakReference<MessageHandler> target;

    public ContactSource(MessageHandler target) {
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageHandler handler = target.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }
}
