/*
 * When run, installs InputBarTouchListener on the activity's auto-height layout. The listener
 * reaches the activity through this runnable's activity field.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.publish.activity.PublishMomentActivity;

/**
 * 为页面布局设置触摸事件的监听
 */
public class SetInputTouchRunnable implements Runnable {
    final PublishMomentActivity activity;

    public SetInputTouchRunnable(PublishMomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PublishMomentActivity.getAutoHeightLayout(activity).setOnTouchListener(new InputBarTouchListener(this));
    }
}
