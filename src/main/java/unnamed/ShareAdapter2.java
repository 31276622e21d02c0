/*
 * RecyclerView adapter for one row of share items. Each bound row gets a ShareItemClickListener2
 * holding this adapter and its ShareBean, so a click reaches whatever OnShareClickListener is set
 * at that moment, with the QR code URL when a QrcodeBean was given. A per-row ShareItemPresenter
 * fills in the title and icon.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.share.model.qrcode.QrcodeBean;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.util.List;

public class ShareAdapter2 extends RecyclerView.Adapter<ShareIconViewHolder> {
    public static final String TAG = ShareAdapter2.class.getSimpleName();
    /**
     * 分享 item 点击事件监听
     */
    OnShareClickListener listener;
    /**
     * 分享的 Item 列表
     */
    private List<ShareBean> shares;
    private Context context;

    /**
     * 二维码对象
     */
    QrcodeBean qrcode;

    public ShareAdapter2(Context context, List<ShareBean> shares) {
        this.shares = shares;
        this.context = context;
    }

    public ShareAdapter2(Context context, List<ShareBean> shares, QrcodeBean qrcode) {
        this.shares = shares;
        this.context = context;
        this.qrcode = qrcode;
    }

    /**
     * The null parent means the layout params of the layout file's root element are not applied to
     * the item view.
     */
    public ShareIconViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // 利用布局文件实例化一个 view
        View view = LayoutInflater.from(context).inflate(
                R.layout.promotion_share_item_view, null, false);
        // 利用 view 实例化一个 ShareIconViewHolder
        return new ShareIconViewHolder(view);
    }

    public void bindItemHolder(ShareIconViewHolder holder, int position) {
        // Reads the current list by position, so setShares must be followed by
        // notifyDataSetChanged or positions can run past the new list.
        final ShareBean share = shares.get(position);
        holder.itemView.setOnClickListener(new ShareItemClickListener2(this, share));
        // The presenter's constructor calls setPresenter on the holder; hideLoading posts a
        // ShareItemLoadTask through ThreadHelper that sets the title and icon.
        new ShareItemPresenter(holder, share).hideLoading();
    }

    @Override
    public void onBindViewHolder(ShareIconViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public ShareIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void setShares(List<ShareBean> shares) {
        this.shares = shares;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, which showShares relies on to clear the row.
        return shares == null ? 0 : shares.size();
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.listener = listener;
    }

    /**
     * 分享事件监听
     */
    public static interface OnShareClickListener {

        public abstract void onShareClick(ShareBean share, String dest);

    }
}
