/*
 * Abstract RecyclerView adapter for the share method list; it fixes a common holder type plus
 * setData and setOnItemClickListener, so a ShareView can expose any implementation through
 * getAdapter.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.util.List;

public abstract class ShareMethodBaseAdapter extends RecyclerView.Adapter<ShareMethodBaseAdapter.BaseViewHolder> {

    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnShareMethodClickListener {

        /**
         * position is the adapter row that was tapped.
         */
        void onItemClick(View v, int position);
    }

    public abstract void setData(List<ShareBean> data);

    public abstract void setOnItemClickListener(OnShareMethodClickListener listener);
}
