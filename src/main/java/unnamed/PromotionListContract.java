/*
 * Defines the promotion list view, which shows both cached and fresh lists, and its presenter,
 * whose hideLoading starts loading.
 */
package unnamed;

import java.util.List;

public interface PromotionListContract {
    interface PromotionListView extends PresenterBindableView<PromotionListPresenter> {
        void showCachedPromotions(List<ShareItemInfo> promotions);
        void showPromotions(List<ShareItemInfo> promotions);
    }

    interface PromotionListPresenter extends LoadingView {
    }
}
