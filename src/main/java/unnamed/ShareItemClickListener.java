/*
 * Forwards an item click with its bean to the adapter's listener, which is read at click time. The
 * click is dropped when CommonUtils.isWithinInterval(500L) returns true or when no listener is
 * set.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.share.model.share.ShareBean;

class ShareItemClickListener implements View.OnClickListener {
    final ShareAdapter adapter;
    final ShareBean bean;

    ShareItemClickListener(ShareAdapter adapter, ShareBean shareBean){
        this.adapter = adapter;
        this.bean = shareBean;
    }

    @Override
    public void onClick(View view) {
        if(!CommonUtils.isWithinInterval(500L) && null != adapter.listener) {
            adapter.listener.onShareClick(bean);
        }
    }
}
