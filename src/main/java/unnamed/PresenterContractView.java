/*
 * Presenter-bound view contract that adds no methods to PresenterBindableView.
 */
package unnamed;

public interface PresenterContractView<T> extends PresenterBindableView<T> {
}
