/*
 * Row for image-effect moments, whose header sits over the image. The constructor styles name,
 * time and like white once, and applyEffect hands the image URL, size, effect and moment id to an
 * ImageEffectLoader. An EffectImageCallback clears the top and bottom views when loading starts
 * and restores their backgrounds when it completes.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.selravik.effects.animate.model.Effect;

public class EffectViewHolder2 extends BaseMomentViewHolder
        implements MomentEffectContract.View2 {

    /**
     * Half the screen width through >> 1, so 1080 px becomes 540; static, so it is read once per
     * process.
     */
    private static final int imageSize =
            ScreenUtils.getScreenWidth(AppForegroundTracker.getApplication()) >> 1;

    /**
     * Square target, with imageSize on both sides.
     */
    private ImageEffectLoader effectLoader = new ImageEffectLoader(imageSize, imageSize);
    private ImageView effectImage;
    View topView;
    View bottomView;


    public EffectViewHolder2(View itemView) {
        super(itemView);
        effectImage = (ImageView) itemView.findViewById(R.id.mycircles_moments_image_iv);
        topView = itemView.findViewById(R.id.mycircles_image_top_fl);
        bottomView = itemView.findViewById(R.id.mycircles_image_bottom_ll);

        final int whiteColor = context.getResources().getColor(R.color.mycircles_moments_name_white_color);
        nameView.setTextColor(whiteColor);
        timeView.setTextColor(whiteColor);
        likeView.setTextColor(context.getResources().getColor(R.color.mycircles_moments_like_white_color));
        // Must be set before the next line, because this class's defaultLikeIcon returns the field
        // directly.
        likeIconRes = R.drawable.moments_like_white_icon;
        CursorUtils.setCompoundDrawables(likeView,
                context.getResources().getDrawable(defaultLikeIcon()), null, null, null);
    }

    @Override
    public int defaultLikeIcon() {
        // No fallback here: the value is whatever the constructor set.
        return likeIconRes;
    }

    @Override
    public void applyEffect(String backgroundUrl, int width, int height, String categoryId, Effect effect,
            int radius, long momentId) {
        effectLoader.bindImage(context, effectImage, backgroundUrl, root, width, height, 1,
                categoryId, effect, radius, momentId, new EffectImageCallback(this));
    }

    final void resetBackground() {
        // View.setBackground exists from API 16; older versions use setBackgroundDrawable instead.
        if (Build.VERSION.SDK_INT >= 16) {
            topView.setBackground(null);
            bottomView.setBackground(null);
        } else {
            topView.setBackgroundDrawable(null);
            bottomView.setBackgroundDrawable(null);
        }
    }
}
