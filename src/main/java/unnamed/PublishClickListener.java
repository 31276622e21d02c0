/*
 * Throttled click handler for the right area of the top bar. It closes the publish popup, logs the
 * area click and starts the moment publishing activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.mycircles.publish.activity.PublishMomentActivity;

class PublishClickListener extends ThrottledClickListener {
    final MyCirclesMomentFragment fragment;

    PublishClickListener(MyCirclesMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onThrottledClick(View v) {
        // Dismissing first also cancels the pending timed dismiss, so the popup does not stay
        // behind the new activity.
        fragment.dismissPopup();
        StatisticsReporter.reportDailyAreaClick("\u53d1\u5e03\u65e5\u5e38");
        Intent intent = new Intent(fragment.context, PublishMomentActivity.class);
        fragment.startActivity(intent);
    }
}
