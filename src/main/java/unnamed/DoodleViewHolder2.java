/*
 * Row for doodle moments: besides the shared header, it shows the moment's image in its ImageView
 * through a DoodleImageLoader owned by the holder, passing the moment's local id along.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.renvozo.shanliao.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DoodleViewHolder2 extends BaseMomentViewHolder
        implements ImageMomentContract.View2 {

    /**
     * One loader per holder, so a recycled row reuses the same instance.
     */
    private DoodleImageLoader imageLoader = new DoodleImageLoader();
    private ImageView doodleImage;

    public DoodleViewHolder2(View itemView) {
        super(itemView);
        doodleImage = (ImageView) itemView.findViewById(R.id.mycircles_moments_doodle_iv);
    }

    @Override
    public void showImage(String imageUrl, DisplayImageOptions options, long momentId) {
        imageLoader.displayImage2(doodleImage, imageUrl, 1, options, momentId);
    }
}
