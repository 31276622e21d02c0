/*
 * Click listener for one share row that passes its ShareBean and the adapter's QR code URL, or an
 * empty string without one, to the adapter's listener.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.share.model.share.ShareBean;

/**
 * 点击后委托给 adapter 中 <code>listener</code> 进行处理的监听器
 */
class ShareItemClickListener2 extends ThrottledClickListener {
    final ShareAdapter2 adapter;
    final ShareBean bean;

    ShareItemClickListener2(ShareAdapter2 adapter, ShareBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    /**
     * listener and qrcode are read from the adapter at click time, so changes made after binding
     * apply; nothing runs while isRapidClick is true or no listener is set.
     */
    @Override
    public void onThrottledClick(View v) {
        // 此处需处理二连点
        if (!CommonUtils.isRapidClick() && adapter.listener != null) {

            if (adapter.qrcode != null) {
                adapter.listener.onShareClick(bean, adapter.qrcode.getUrl());
            } else {
                adapter.listener.onShareClick(bean, "");
            }
        }
    }
}
