/*
 * Handler that passes each message to a listener it holds only weakly, so the handler does not
 * keep the listener reachable; once the listener is collected, messages are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakMessageHandler extends Handler {

    private final WeakReference<MessageListener> listenerRef;

    public WeakMessageHandler(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    /**
     * 公有构造方法，接收Looper
     *
     * @param listener
     * @param looper   handler绑定的looper
     */
    public WeakMessageHandler(MessageListener listener, Looper looper) {
        // Binds to the given looper, whereas the one-argument constructor uses Handler's default
        // constructor.
        super(looper);
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        if (listener != null) {
            listener.onMessage(msg);
        }
    }
}
