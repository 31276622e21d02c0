package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.UpdatePackageActivity;

/**
 * Click listener on UpdatePackageActivity that passes the slide-in-left / slide-out-right animations to the activity.
 */
public class UpdatePackageAnimationClickListener implements View.OnClickListener {

    final UpdatePackageActivity activity;

    public UpdatePackageAnimationClickListener(UpdatePackageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both animation ids come from the Android framework, not the app's resources.
        UpdatePackageActivity.showToastMessage(activity, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
