/*
 * Builds an image bubble by adding a RoundImageView of dpToPx(100.0F) on each side to the
 * inherited content card, with the card's padding set to zero. The image starts centered on the
 * chat_msg_load_failure_icon drawable over the chat_msg_image_bg colour. A long press on the image
 * opens the presenter's popup through ImageLongClickListener.
 */
package unnamed;

import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.widget.RoundImageView;

public class ImageViewHolder extends BaseBubbleViewHolder {

    public ImageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindViews(View itemView) {
        super.bindViews(itemView);
        RoundImageView roundImageView = new RoundImageView(itemView.getContext());
        final int size = ScreenUtils.dpToPx(100.0F);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        roundImageView.setLayoutParams(params);
        contentCard.addView(roundImageView);
        contentCard.setContentPadding(0, 0, 0, 0);
        roundImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        roundImageView.setImageResource(R.drawable.chat_msg_load_failure_icon);
        roundImageView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.chat_msg_image_bg));

        // On API 19 and below, the card is made flat: a transparent colour, no background drawable
        // and a corner radius of zero.
        if (Build.VERSION.SDK_INT <= 19) {
            contentCard.setCardBackgroundColor(Color.TRANSPARENT);
            contentCard.setBackgroundDrawable(null);
            contentCard.setRadius(0);
        }
        // The listener reads messagePresenter through this holder only when a press happens.
        roundImageView.setOnLongClickListener(new ImageLongClickListener(this));
    }

    @Override
    public void bindContent(ChatMessage message) {

    }
}
