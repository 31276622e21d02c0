/*
 * A process-wide Handler whose messages run on a single background-priority HandlerThread, created
 * on the first getInstance call. The thread is started before the handler is built, because the
 * handler binds to that thread's looper.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

public class EventHandler extends Handler {

    private static HandlerThread handlerThread;
    private static EventHandler instance;

    private final static String TAG = EventHandler.class.getSimpleName();

    public static EventHandler getInstance() {
        if(handlerThread == null){
            synchronized (EventHandler.class) {
                if (handlerThread == null) {
                    handlerThread = new HandlerThread(TAG + "EventHandlerThread", Process.THREAD_PRIORITY_BACKGROUND);
                    handlerThread.start();
                }
            }
        }
        if(instance == null){
            synchronized (EventHandler.class) {
                if (instance == null) {
                    // getLooper blocks until the started thread has prepared its looper, so the
                    // handler never binds to a null looper.
                    instance = new EventHandler(handlerThread.getLooper());
                }
            }
        }
        return instance;
    }

    protected EventHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        final int what = msg.what;

    }

}
