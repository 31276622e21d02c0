/*
 * Loading-view contract that also receives the loaded data or an error signal.
 */
package unnamed;

public interface DataView<D> extends LoadingView {
    void showData(D data);
    void showError();
}
