/*
 * Listener<T> adds no methods, so an implementation only supplies ResponseListener's onResponse.
 */
package unnamed;

/** Another name for volley's listeners, one type with VolleyListeners'. */
public interface RequestCallbacks extends VolleyListeners {
    interface Listener<T> extends ResponseListener<T> {
    }
}
