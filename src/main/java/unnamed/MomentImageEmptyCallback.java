/*
 * Failure callback for one moment image load. When ImageEffectLoader reports onFailed, the
 * holder's image view shows the empty-moment drawable instead of the image.
 */
package unnamed;

import com.renvozo.shanliao.R;

class MomentImageEmptyCallback extends ImageEffectLoader.ImageEffectCallback {
    final MomentsAdapter2 adapter;
    final MomentsAdapter2.ImageMomentViewHolder holder;

    MomentImageEmptyCallback(MomentsAdapter2 adapter, MomentsAdapter2.ImageMomentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFailed() {
        holder.imageView.setImageResource(R.drawable.mycircles_moment_empty_icon);
    }
}
