/*
 * Launches the mask video call screen from the explore tab after logging a click with a fixed
 * label. When the device check fails, it shows a toast instead.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.videocall.activity.MaskVideoCallActivity;
import org.greenrobot.eventbus.EventBus;

class MaskVideoCallClickListener extends ThrottledClickListener {
    final MainExploreFragment fragment;

    MaskVideoCallClickListener(MainExploreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {

        StatisticsReporter.reportDiscoverTabClick("\u9762\u5177\u804a\u5929");
        if (!VideoChatOpenTimeUtils.isSupportedDevice(fragment.context)) {
            ToastUtils.showGrayToastRes(fragment.context, R.string.video_call_mask_unsupport);
        } else {
            // Posts an UnreadCountEvent with a fixed code on the default EventBus before the
            // activity is started, only on supported devices.
            UnreadCountEvent countChanged = new UnreadCountEvent(17);
            EventBus.getDefault().post(countChanged);
            Intent intent = new Intent(fragment.context, MaskVideoCallActivity.class);
            fragment.startActivity(intent);
        }
    }
}
