/*
 * ContentPresenter subtype that declares nothing beyond ContentPresenter itself.
 */
package unnamed;

public interface PlaceholderPresenter extends ContentContract.ContentPresenter {
}
