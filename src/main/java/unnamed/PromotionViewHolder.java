/*
 * Row holder for one promotion image that also serves as the item view in the presenter contract.
 * showImage loads the URL through Universal Image Loader into a NonViewAware sized to the screen
 * width by 75 dp. PromotionImageLoadingListener then places the result in promotionPic.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;

public class PromotionViewHolder extends RecyclerView.ViewHolder implements PromotionItemContract.PromotionItemView {
    @Override
    public void setPresenter(PromotionItemContract.PromotionItemPresenter presenter) {
        // The presenter is not stored, because attachPresenter ignores it.
        attachPresenter(presenter);
    }

    public PromotionViewHolder(View itemView) {
        super(itemView);
        promotionPic = ((ImageView) itemView.findViewById(R.id.promotion_pic_iv));
        // Marked not recyclable, so RecyclerView does not reuse this holder for other positions.
        setIsRecyclable(false);
    }

    public void attachPresenter(PromotionItemContract.PromotionItemPresenter presenter) {
        // Do nothing
    }

    @Override
    public void showImage(String imgUrl) {
        ImageSize size = new ImageSize(ScreenUtils.getScreenWidth(promotionPic.getContext()), ScreenUtils.dpToPx(75.0F));
        NonViewAware imageAware = new NonViewAware(size, ViewScaleType.FIT_INSIDE);
        ImageLoader.getInstance().displayImage(imgUrl, imageAware, new PromotionImageLoadingListener(this));
    }

    ImageView promotionPic;
}
