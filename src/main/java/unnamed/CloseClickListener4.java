/*
 * Closes the detail screen through DetailActivity.closeActivity when the close button's throttled
 * click fires; ThrottledClickListener decides which clicks get through.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.mycircles.details.DetailActivity;

/**
 * @Description: 关闭按钮事件
 */
public class CloseClickListener4 extends ThrottledClickListener {

    final DetailActivity activity;

    public CloseClickListener4(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        DetailActivity.closeActivity(activity);
    }
}
