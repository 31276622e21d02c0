package unnamed;

/**
 * Told when an input widget's text changes. Callers implement the form they need; a plain change
 * reaches onChanged and onInputCleared as well as onTextChanged.
 */
public interface TextChangeListener {

    default void onTextChanged() {
        onChanged();
    }

    default void onTextChange() {
        onTextChanged();
    }

    default void onChanged() {
        onInputCleared();
    }

    default void onInputCleared() {
    }

    default void onConfirm() {
    }

    default void onInputSubmitted() {
    }
}
