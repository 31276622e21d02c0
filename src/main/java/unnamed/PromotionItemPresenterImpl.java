/*
 * Links one promotion to its row view, registering itself with the view on construction;
 * hideLoading starts the image load.
 */
package unnamed;

public class PromotionItemPresenterImpl implements PromotionItemContract.PromotionItemPresenter {

    public PromotionItemPresenterImpl(PromotionItemContract.PromotionItemView view, ShareItemInfo promotion) {
        this.view = view;
        view.setPresenter(this);
        this.promotion = promotion;
    }

    @Override
    public void hideLoading() {
        // parsePromotion stores pic_url in the title, so this passes the image URL.
        view.showImage(promotion.getTitle());
    }

    private PromotionItemContract.PromotionItemView view;
    private ShareItemInfo promotion;
}
