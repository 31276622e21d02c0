package unnamed;

/** Volley's response listener under the name some callers use; one type with VolleyListeners'. */
public interface ResponseListener<T> extends VolleyListeners.ResponseListener<T> {
}
