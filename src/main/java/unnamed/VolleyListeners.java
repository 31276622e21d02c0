/*
 * Empty sub-interfaces, so any class or lambda implementing these is also a volley listener.
 */
package unnamed;

import com.android.volley.Response;

/** The names callers give volley's response and error listeners. */
public interface VolleyListeners {
    interface ResponseListener<T> extends Response.Listener<T> {
    }

    interface ErrorListener extends Response.ErrorListener {
    }
}
