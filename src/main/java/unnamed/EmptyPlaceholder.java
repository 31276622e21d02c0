/*
 * Package-private class with only an empty constructor; it holds no state.
 */
package unnamed;

class EmptyPlaceholder {
    EmptyPlaceholder() {
    }
}
