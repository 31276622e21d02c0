/*
 * A RecyclerView adapter for the share platform list. Each bind creates a fresh presenter for the
 * holder, gives it the item, and calls hideLoading, which schedules the icon and title update.
 * Item clicks reach the listener set here through ShareItemClickListener.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Null until setShares is called, and getItemCount treats null as empty; setShares stores the
     * caller's list as given.
     */
    private List<ShareBean> shares;
    public static final String TAG = ShareAdapter.class.getSimpleName();

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ShareItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
    }

    public ShareAdapter(Context context){
        this.context = context;
    }

    public ShareItemViewHolder createItemView(ViewGroup viewGroup, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.group_share_item_view, null, false);
        ShareItemViewHolder holder = new ShareItemViewHolder(view);
        return holder;
    }

    public void bindItem(ShareItemViewHolder shareItemView, int position){
        // A new presenter on each bind means no state from an earlier item carries over to a
        // recycled holder.
        ShareContract2.ShareItemPresenter shareItemPresenter = new ShareItemPresenterImpl(shareItemView);
        ShareBean shareBean = shares.get(position);
        shareItemPresenter.setShare(shareBean, position);
        shareItemPresenter.hideLoading();
        shareItemView.itemView.setOnClickListener(new ShareItemClickListener(this, shareBean));
    }
    public void setShares(List<ShareBean> shares){
        this.shares = shares;
    }

    @Override
    public int getItemCount(){
        return (null == shares) ? 0 : shares.size();
    }
    /**
     * Package-private so that ShareItemClickListener can read it at click time; while it is null,
     * clicks do nothing.
     */
    OnShareClickListener listener;

    public void setOnShareClickListener(OnShareClickListener listener){
        this.listener = listener;
    }

    public interface OnShareClickListener{
        void onShareClick(ShareBean shareBean);
    }

}
