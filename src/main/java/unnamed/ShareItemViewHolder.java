/*
 * A view holder that implements the share item view, finding its title and icon child views once
 * at construction and filling them from resource ids.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.shanliao.R;

public class ShareItemViewHolder extends RecyclerView.ViewHolder implements ShareContract2.ShareItemView{

    private TextView titleView;
    private ImageView iconView;

    @Override
    public void setPresenter(ShareContract2.ShareItemPresenter presenter) {
        bindPresenter(presenter);
    }

    public ShareItemViewHolder(View view){
        super(view);
        titleView = (TextView) view.findViewById(R.id.share_icon_tv);
        iconView = (ImageView) view.findViewById(R.id.share_icon_iv);
    }

    public void bindPresenter(ShareContract2.ShareItemPresenter itemPresenter){

    }

    @Override
    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    @Override
    public void setTitle(int title) {
        // The argument is a string resource id, resolved by TextView.setText(int).
        titleView.setText(title);
    }
}
