package unnamed;

/** Volley's error listener under the name some callers use; one type with VolleyListeners'. */
public interface ErrorListener extends VolleyListeners.ErrorListener {
}
