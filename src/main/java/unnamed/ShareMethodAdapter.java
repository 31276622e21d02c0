/*
 * Shows the available share methods in a RecyclerView. Each ShareBean's type is looked up in
 * methodMap for its label and icon, and a tap goes through ShareMethodClickListener to the
 * listener set by setOnItemClickListener. The known types are fixed when the adapter is built.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.util.HashMap;
import java.util.List;

public class ShareMethodAdapter extends ShareMethodBaseAdapter {

    public static class ShareMethodViewHolder extends BaseViewHolder {
        public ImageView icon;
        public TextView label;

        public ShareMethodViewHolder(View itemView) {
            super(itemView);
        }

    }

    private static final String TAG = ShareMethodAdapter.class.getName();

    public ShareMethodAdapter(Context context) {
        // initMethods can run here although methodMap is declared below, because field
        // initializers run before the constructor body.
        initMethods(context);
    }

    private void initMethods(Context context) {
        // The keys must match the type strings of the ShareBeans given to setData; a bean with any
        // other type gets no icon or label.
        methodMap.put("save", new ShareMethods.ShareMethod(
                context.getString(R.string.share_save_name), R.drawable.share_save_bmp_icon));
        methodMap.put("qq_friends", new ShareMethods.ShareMethod(
                context.getString(R.string.share_qq_name), R.drawable.share_qq_icon));
        methodMap.put("qq_zone", new ShareMethods.ShareMethod(
                context.getString(R.string.share_qzone_name), R.drawable.share_qzone_icon));
        methodMap.put("weibo", new ShareMethods.ShareMethod(
                context.getString(R.string.share_weibo_name), R.drawable.share_weibo_icon));
        methodMap.put("weixin_friends", new ShareMethods.ShareMethod(
                context.getString(R.string.share_wechat_name), R.drawable.share_wechat_icon));
        methodMap.put("weixin_zone", new ShareMethods.ShareMethod(
                context.getString(R.string.share_moment_name), R.drawable.share_moment_icon));
    }

    public HashMap<String, ShareMethods.ShareMethod> methodMap = new HashMap<String, ShareMethods.ShareMethod>();
    private List<ShareBean> shareBeans;

    /**
     * Package-private so ShareMethodClickListener can read it at tap time; while it is null, taps
     * do nothing.
     */
    OnShareMethodClickListener listener;

    @Override
    public ShareMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_share_method, parent, false);
        ShareMethodViewHolder holder = new ShareMethodViewHolder(view);
        holder.icon = (ImageView) view.findViewById(R.id.share_method_icon_iv);
        holder.label = (TextView) view.findViewById(R.id.share_method_name_tv);
        return holder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder _holder, final int position) {
        final ShareBean bean = shareBeans.get(position);

        // A new click listener per bind keeps the position captured here, so a recycled holder
        // reports its current row.
        _holder.itemView.setOnClickListener(new ShareMethodClickListener(this, position));

        ShareMethodViewHolder holder = (ShareMethodViewHolder) _holder;

        ShareMethods.ShareMethod method = methodMap.get(bean.getType());
        if (method != null) {
            holder.icon.setImageResource(method.getIconRes());
            holder.label.setText(method.getName());
        }else {
            // An unknown type is logged with its position, and the icon and label are left
            // untouched.
            Logger3.error(TAG, bean.getType() + "," + position);
        }
    }

    @Override
    public void setData(List<ShareBean> data) {
        // The list is kept by reference, not copied, and a full refresh follows.
        this.shareBeans = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Before setData, or with null data, the count is 0, so onBindViewHolder never reads
        // shareBeans while it is null.
        return shareBeans != null ? shareBeans.size() : 0;
    }

    @Override
    public void setOnItemClickListener(OnShareMethodClickListener listener) {
        this.listener = listener;
    }
}
