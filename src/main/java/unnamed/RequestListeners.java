package unnamed;

/** Another name for volley's listeners, one type with VolleyListeners'. */
public interface RequestListeners extends VolleyListeners {
}
