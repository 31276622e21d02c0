/*
 * Runnable for the nothing-to-show case. It hides the moments title, footer and loading row and
 * shows the empty view without checking the adapter's item count, unlike ProfileEmptyViewUpdater.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileLoadingDoneRunnable implements Runnable {
    final ProfileActivity activity;
    public ProfileLoadingDoneRunnable(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProfileActivity.getMomentsTitleView(activity).setVisibility(View.GONE);
        ProfileActivity.getMomentsFooterView(activity).setVisibility(View.GONE);
        ProfileActivity.getCirclesLoadingLl(activity).setVisibility(View.GONE);
        ProfileActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
    }
}
