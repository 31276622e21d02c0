/*
 * RecyclerView holder for one share option: it finds an icon view and a title view once, then sets
 * each from a resource id when the item contract asks it to show one.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class ShareIconViewHolder extends RecyclerView.ViewHolder implements ShareItemContract.ItemView {

    private TextView shareIconText;
    private ImageView shareIconImage;

    /**
     * The presenter arrives as Object and is cast to ShareItemContract.ItemPresenter, so any other
     * type fails here.
     */
    @Override
    public void setPresenter(Object presenter) {
        attachPresenter((ShareItemContract.ItemPresenter) presenter);
    }

    /**
     * Both child views are looked up once when the holder is created and reused on every bind.
     */
    public ShareIconViewHolder(View itemView) {
        super(itemView);
        shareIconText = (TextView) itemView.findViewById(R.id.share_icon_tv);
        shareIconImage = (ImageView) itemView.findViewById(R.id.share_icon_iv);
    }

    public void attachPresenter(ShareItemContract.ItemPresenter itemPresenter) {
    }

    @Override
    public void showIcon(int resId) {
        shareIconImage.setImageResource(resId);
    }

    @Override
    public void showTitle(int resId) {
        shareIconText.setText(resId);
    }
}
