/*
 * Contract for a view that receives a presenter of type T.
 */
package unnamed;

public interface PresenterBindableView<T> {
    void setPresenter(T presenter);
}
