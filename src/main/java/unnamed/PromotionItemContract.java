/*
 * Pairs an item view that loads an image URL with an item presenter whose only method is
 * hideLoading.
 */
package unnamed;

public interface PromotionItemContract {
    interface PromotionItemView extends PresenterBindableView<PromotionItemPresenter> {
        void showImage(String imageUrl);
    }

    interface PromotionItemPresenter extends LoadingView {}
}
