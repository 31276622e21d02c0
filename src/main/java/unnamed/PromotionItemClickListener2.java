/*
 * Click handler bound to one promotion row. At click time it reads the adapter's current listener
 * and, when one is set, passes it the row's ShareItemInfo.
 */
package unnamed;

import android.view.View;

class PromotionItemClickListener2 implements View.OnClickListener {

    PromotionItemClickListener2(PromotionAdapter adapter, ShareItemInfo promotion) {
        this.adapter = adapter;
        this.promotion = promotion;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onPromotionClick(promotion);
        }
    }

    final ShareItemInfo promotion;
    final PromotionAdapter adapter;
}
