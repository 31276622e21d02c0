/*
 * Runnable that shows loaded moments. It reveals the title and footer, hides the loading row, then
 * gives the held list to the moments adapter.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.profile.ProfileActivity;

import java.util.List;

public class ProfileListUpdater implements Runnable {
    final ProfileActivity activity;
    /**
     * A raw List stored by reference at construction and passed as it is to setItems when run
     * executes.
     */
    final List items;
    public ProfileListUpdater(final ProfileActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        ProfileActivity.getMomentsTitleView(activity).setVisibility(View.VISIBLE);
        ProfileActivity.getMomentsFooterView(activity).setVisibility(View.VISIBLE);
        ProfileActivity.getCirclesLoadingLl(activity).setVisibility(View.GONE);
        ProfileActivity.getMomentsAdapter(activity).setItems(this.items);
    }
}
