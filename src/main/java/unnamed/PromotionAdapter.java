/*
 * Feeds a RecyclerView of promotion images from a list of ShareItemInfo. Each bind creates a
 * PromotionItemPresenterImpl that asks its view holder to load the item's image. It also attaches
 * a click handler that forwards the item to the optional PromotionClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.shanliao.R;

import java.util.List;

public class PromotionAdapter extends RecyclerView.Adapter<PromotionViewHolder> {

    public interface PromotionClickListener {
        void onPromotionClick(ShareItemInfo promotion);
    }

    private List<ShareItemInfo> promotions;
    private Context context;
    /**
     * Package-visible so PromotionItemClickListener2 reads it at click time; a listener set after
     * binding still receives clicks.
     */
    PromotionClickListener listener;

    public PromotionAdapter(Context context, List<ShareItemInfo> promotions) {
        this.context = context;
        this.promotions = promotions;
    }

    /**
     * Keeps the given reference and redraws every row; a null list gives zero items through
     * getItemCount.
     */
    public void setPromotions(List<ShareItemInfo> promotions) {
        this.promotions = promotions;
        notifyDataSetChanged();
    }

    public List<ShareItemInfo> getPromotions() {
        return promotions;
    }


    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the layout params of the layout's root are not resolved
        // against the RecyclerView.
        View promotionView = LayoutInflater.from(context).inflate(R.layout.view_main_promotion_img, null, false);
        PromotionViewHolder holder = new PromotionViewHolder(promotionView);
        return holder;
    }

    @Override
    public void onBindViewHolder(PromotionViewHolder promotionViewHolder, int i) {
        ShareItemInfo promotion = promotions.get(i);
        // A new click listener and a new presenter are made on every bind, and the presenter
        // starts the image load at once.
        promotionViewHolder.itemView.setOnClickListener(new PromotionItemClickListener2(this, promotion));
        PromotionItemPresenterImpl presenter = new PromotionItemPresenterImpl(promotionViewHolder, promotion);
        presenter.hideLoading();
    }

    @Override
    public int getItemCount() {
        return promotions ==  null ? 0 : promotions.size();
    }

    public void setOnPromotionClickListener(PromotionClickListener listener) {
        this.listener = listener;
    }
}
