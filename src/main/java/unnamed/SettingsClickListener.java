/*
 * Opens SettingsActivity from MyselfFragment's settings row after reporting a statistics event.
 * The Intent uses the fragment's activity field, assigned in onCreate.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.settings.activity.SettingsActivity;

class SettingsClickListener extends ThrottledClickListener {

    SettingsClickListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    final MyselfFragment fragment;

    /**
     * Throttled by ThrottledClickListener so rapid taps open one settings screen.
     */
    @Override
    public void onThrottledClick(View view) {
        StatisticsReporter.reportMeTabClick("设置");

        Intent intent = new Intent(this.fragment.activity, SettingsActivity.class);
        this.fragment.startActivity(intent);
    }
}
