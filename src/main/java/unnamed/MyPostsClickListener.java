/*
 * Opens OnePostsActivity for the signed-in user from MyselfFragment's circle row after reporting a
 * statistics event.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.renvozo.shanliao.app.mycircles.oneposts.activity.OnePostsActivity;

class MyPostsClickListener extends ThrottledClickListener {

    MyPostsClickListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    final MyselfFragment fragment;

    @Override
    public void onThrottledClick(View view) {
        StatisticsReporter.reportMeTabClick("我的动态");

        Intent intent = new Intent(this.fragment.activity, OnePostsActivity.class);
        // The current account is converted to a user entity and passed as a Parcelable, together
        // with the user-type extra 1001.
        intent.putExtra("intent_userentity", (Parcelable) AccountManager2.getInstance().toUserEntity());
        intent.putExtra("extra_user_type", 1001);
        this.fragment.startActivity(intent);
    }
}
