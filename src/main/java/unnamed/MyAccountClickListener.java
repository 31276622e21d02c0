/*
 * Opens MyAccountActivity from MyselfFragment's account row after reporting a statistics event.
 * The Intent uses the fragment's activity field, which MyselfFragment assigns in onCreate.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.MyAccountActivity;

class MyAccountClickListener extends ThrottledClickListener {

    MyAccountClickListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    final MyselfFragment fragment;

    /**
     * Throttled by ThrottledClickListener so rapid taps open one screen.
     */
    @Override
    public void onThrottledClick(View view) {
        StatisticsReporter.reportMeTabClick("个人账号");

        Intent intent = new Intent(this.fragment.activity, MyAccountActivity.class);
        this.fragment.startActivity(intent);
    }
}
