/*
 * Runnable that settles the moments section after loading. It always hides the loading row, then
 * shows either the empty view or the title and footer, based on the adapter's item count.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ProfileActivity;

public class ProfileEmptyViewUpdater implements Runnable{
    final ProfileActivity activity;
    public ProfileEmptyViewUpdater(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ProfileActivity.getCirclesLoadingLl(activity).setVisibility(View.GONE);
        // Zero items shows the empty view and hides the title and footer. Any other count does the
        // reverse, so the two states are never visible together.
        if (ProfileActivity.getMomentsAdapter(activity).getItemCount() == 0) {
            ProfileActivity.getEmptyView(activity).setVisibility(View.VISIBLE);
            ProfileActivity.getMomentsTitleView(activity).setVisibility(View.GONE);
            ProfileActivity.getMomentsFooterView(activity).setVisibility(View.GONE);
        } else {
            ProfileActivity.getEmptyView(activity).setVisibility(View.GONE);
            ProfileActivity.getMomentsTitleView(activity).setVisibility(View.VISIBLE);
            ProfileActivity.getMomentsFooterView(activity).setVisibility(View.VISIBLE);
        }
    }
}
