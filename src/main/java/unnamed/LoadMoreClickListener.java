/*
 * Forwards a click to the footer's retry listener, passing the footer itself, and does nothing
 * when no listener is set.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.mycircles.widget.recyclerview.LoadMoreFooterView;

public class LoadMoreClickListener implements View.OnClickListener {
    final LoadMoreFooterView footerView;
    public LoadMoreClickListener(LoadMoreFooterView footerView) {
        this.footerView = footerView;
    }

    @Override
    public void onClick(View view) {
        // The listener is read at click time, so one set after construction is still used.
        if (LoadMoreFooterView.getOnRetryListener(footerView) == null) {
            return;
        }
        LoadMoreFooterView.getOnRetryListener(footerView).onRetry(this.footerView);
    }
}
