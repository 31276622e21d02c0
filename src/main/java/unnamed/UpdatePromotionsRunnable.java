/*
 * Applies a new promotion list to the explore fragment. A null or empty list hides the section. A
 * list matching the current one only rebinds the existing rows. Any other list replaces the
 * adapter data and shows the section.
 */
package unnamed;

import com.renvozo.shanliao.app.home.explore.promotion.util.WrappableGridLayoutManager;

import java.util.List;

class UpdatePromotionsRunnable implements Runnable {
    final MainExploreFragment fragment;
    final List promotions;

    UpdatePromotionsRunnable(MainExploreFragment fragment, List list) {
        this.fragment = fragment;
        this.promotions = list;
    }

    @Override
    public void run() {
        if (promotions == null || promotions.size() == 0) {
            fragment.hidePromotion();
            return;
        }
        if (fragment.isSameList(fragment.promotionAdapter.getPromotions(), promotions)) {
            fragment.promotionAdapter.notifyItemRangeChanged(0, fragment.promotionAdapter.getItemCount());
            return;
        }
        // Must be computed before setPromotions replaces the data. Example: one current item and a
        // new list of three switch the list to a two-column grid. No other case replaces the
        // layout manager.
        boolean onlyOneItemBefore = (fragment.promotionAdapter.getItemCount() == 1)
                && (promotions.size() > 1);
        fragment.promotionAdapter.setPromotions(promotions);
        fragment.promotionAdapter.notifyDataSetChanged();
        if (onlyOneItemBefore) {
            fragment.promotionList.setLayoutManager(new WrappableGridLayoutManager(fragment.getActivity(), 2));
        }
        fragment.showPromotion();
    }
}
