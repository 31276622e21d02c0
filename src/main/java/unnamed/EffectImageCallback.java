/*
 * Load callback for EffectViewHolder2's image: onStart clears the backgrounds of the top and
 * bottom views, and onComplete sets their drawables again, so each load shows them only after it
 * finishes.
 */
package unnamed;

import com.renvozo.shanliao.R;

class EffectImageCallback extends ImageEffectLoader.ImageEffectCallback {

    final EffectViewHolder2 holder;

    EffectImageCallback(EffectViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public void onStart() {
        holder.resetBackground();
    }

    @Override
    public void onComplete() {
        holder.topView.setBackgroundResource(R.drawable.mycircles_image_top_bg);
        holder.bottomView.setBackgroundResource(R.drawable.mycircles_image_bottom_bg);
    }
}
