/*
 * Opens the moments screen from the explore tab after logging a click with a fixed label, then
 * clears the fragment's circle notifications.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.mycircles.moments.activity.MomentsActivity;

class FriendCircleClickListener extends ThrottledClickListener {
    final MainExploreFragment fragment;

    FriendCircleClickListener(MainExploreFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * ThrottledClickListener decides which rapid taps reach this method.
     */
    @Override
    public void onThrottledClick(View v) {
        StatisticsReporter.reportDiscoverTabClick("\u670b\u53cb\u52a8\u6001");
        Intent intent = new Intent(fragment.context, MomentsActivity.class);
        fragment.startActivity(intent);
        fragment.clearMyCircleNotifications();
    }
}
