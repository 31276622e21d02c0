/*
 * ContentPresenter subtype with no added methods; NoOpContentPresenter implements it.
 */
package unnamed;

public interface EmptyContentPresenter extends ContentContract.ContentPresenter {
}
