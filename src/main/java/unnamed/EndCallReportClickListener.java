/*
 * Click handler for ending a call from the report path. It calls endPageOf, hangs up if a
 * presenter is bound, finishes the activity, and finally hides the soft keyboard.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.videocall.activity.VideoCallActivity;

public class EndCallReportClickListener implements android.view.View.OnClickListener
{

    final VideoCallActivity activity;

    public EndCallReportClickListener(VideoCallActivity videoCallActivity)
    {
        activity = videoCallActivity;
    }

    public void onClick(View view)
    {
        VideoCallActivity.endPageOf(activity);
        if (VideoCallActivity.getCallPresenter(activity) != null)
            VideoCallActivity.getCallPresenter(activity).hangUp();
        activity.finish();
        // Runs after finish(), using the context returned by VideoCallActivity.getActivityContext.
        InputFocusHelper.hideSoftInput(VideoCallActivity.getActivityContext(activity));
    }
}
