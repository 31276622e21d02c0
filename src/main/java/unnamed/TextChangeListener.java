package unnamed;

/**
 * Told when an input widget's text changes. Callers implement the form they need; a plain change
 * reaches onChanged as well as onTextChanged.
 */
public interface TextChangeListener {

    default void onTextChanged() {
        onChanged();
    }

    default void onTextChange() {
        onTextChanged();
    }

    /** A plain change also reaches onInputCleared and onConfirm, the names the login and password screens'
     *  listeners implement. */
    default void onChanged() {
        onInputCleared();
    }

    default void onInputCleared() {
        onConfirm();
    }

    default void onConfirm() {
    }

    default void onInputSubmitted() {
    }
}
