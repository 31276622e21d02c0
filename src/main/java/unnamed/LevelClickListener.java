/*
 * Handles a tap on the score level entry of the Me tab. It first reports the click to statistics,
 * then opens an in-app browser page through an intent built from the fragment's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.browser.activity.BrowserActivity;

// 积分等级点击事件（内部类）
class LevelClickListener implements View.OnClickListener {
    final MyselfFragment fragment;

    LevelClickListener(MyselfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.reportMeTabClick("积分等级");
        Intent intent = BrowserActivity.createShareIntent(fragment.context, "http://app.example/level/index.html", null, false);
        fragment.startActivity(intent);
    }
}
