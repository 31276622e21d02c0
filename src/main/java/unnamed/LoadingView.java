/*
 * View contract with a single callback for hiding a loading indicator.
 */
package unnamed;

public interface LoadingView {
    void hideLoading();
}
