/*
 * Moment row that draws an animated effect with its text behind the shared header, then restyles
 * the header to suit it. showEffect binds the effect view through paddings and picks a white or
 * grey style for name, time and like views. Both styles set likeIconRes, which defaultLikeIcon
 * returns, so later setLiked calls keep the chosen icon while the red icon still wins when liked.
 */
package unnamed;

import android.content.res.Resources;
import android.view.View;

import com.renvozo.shanliao.R;
import com.selravik.effects.animate.model.Effect;

public class AnimatedViewHolder extends BaseMomentViewHolder
        implements EffectPreviewContract.View2 {

    private EffectView effectDrawable;
    /**
     * Pixel paddings converted from dp values: 35 and 25 dp, and 5 dp twice, placed in the order
     * of the EffectPadding constructor.
     */
    public EffectPadding paddings = new EffectPadding(0, ScreenUtils.dp2px(35.0F),
            0, ScreenUtils.dp2px(25.0F), ScreenUtils.dp2px(5.0F), 0, ScreenUtils.dp2px(5.0F), 0);

    public AnimatedViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int defaultLikeIcon() {
        // Before either style has run, likeIconRes is still 0, so the white icon is the fallback.
        return likeIconRes != 0 ? likeIconRes : R.drawable.moments_like_white_icon;
    }

    @Override
    public void showEffect(Effect effect, String title, int radius, int maxLines, int align,
            boolean isTransparent, boolean isFull) {

        // The returned view replaces effectDrawable and is passed back in on the next bind, so a
        // recycled row reuses it.
        effectDrawable = paddings.bindEffectText(context, root, effectDrawable, title,
                effect, radius, maxLines, align, isTransparent, isFull);

        // White only when the effect id is not 1000 and both flags are false; every other case,
        // including id 1000, goes grey.
        if (effect.getId() != 1000 && !isTransparent && !isFull) {
            applyWhiteStyle();
        } else {
            applyGreyStyle();
        }
    }

    private void applyWhiteStyle() {
        final int whiteColor = context.getResources().getColor(R.color.mycircles_moments_name_white_color);
        nameView.setTextColor(whiteColor);
        timeView.setTextColor(whiteColor);
        likeView.setTextColor(whiteColor);
        likeIconRes = R.drawable.moments_like_white_icon;

        // The liked field, set by setLiked, keeps the red icon through a style change.
        final int resId = liked
                ? R.drawable.moments_like_red_icon
                : defaultLikeIcon();

        CursorUtils.setCompoundDrawables(likeView,
                context.getResources().getDrawable(resId), null, null, null);
    }

    private void applyGreyStyle() {
        final Resources resources = context.getResources();
        final int nameColor = resources.getColor(R.color.mycircles_moments_name_black_color);
        final int timeColor = resources.getColor(R.color.mycircles_moments_time_grey_color);
        final int likeColor = resources.getColor(R.color.mycircles_moments_like_grey_color);
        likeIconRes = R.drawable.moments_like_grey_icon;
        nameView.setTextColor(nameColor);
        timeView.setTextColor(timeColor);
        likeView.setTextColor(likeColor);
        final int resId = liked
                ? R.drawable.moments_like_red_icon
                : defaultLikeIcon();

        CursorUtils.setCompoundDrawables(likeView, context.getResources().getDrawable(resId),
                null, null, null);
    }
}
