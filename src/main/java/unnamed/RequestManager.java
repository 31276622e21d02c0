/*
 * A lazily created singleton using double-checked locking, which works because instance is
 * volatile. init must run before add or cancel, since queue stays null until then.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

/**
 * Holds the app's one volley request queue; HttpManager2 sends its requests through it.
 */
public class RequestManager {

    private static volatile RequestManager instance;

    private RequestQueue queue;

    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (queue == null) {
            // Later init calls keep the first queue. The application context is used, so the queue
            // holds no activity.
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    public void initWithDebug(Context context, boolean isDebug) {
        VolleyLog.DEBUG = isDebug;
        init(context);
    }

    public void add(Request<?> request) {
        queue.add(request);
    }

    public void add(Request<?> request, Object tag) {
        request.setTag(tag);
        queue.add(request);
    }

    public void cancel(Object tag) {
        // Volley cancels the requests whose tag is the same object as the one given, so pass the
        // very tag object that was used in add.
        queue.cancelAll(tag);
    }
}
