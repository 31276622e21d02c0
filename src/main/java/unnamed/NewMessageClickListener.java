/*
 * Click handler shared by the badge and the title. It opens the new-message screen only while the
 * fragment's unread count is above zero.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.mycircles.newmessage.activity.NewMessageActivity;

class NewMessageClickListener implements View.OnClickListener {
    final MyCirclesMomentFragment fragment;

    NewMessageClickListener(MyCirclesMomentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.newMsgCount > 0) {
            StatisticsReporter.reportDailyAreaClick("\u6d88\u606f\u901a\u77e5");
            Intent i = new Intent(fragment.context, NewMessageActivity.class);
            i.putExtra("my_circle_new_message_is_showing_all", false);
            fragment.startActivity(i);
            // Only the badge view is hidden here. newMsgCount keeps its value until onResume or an
            // event reads it again.
            fragment.newMsgTv.setVisibility(View.GONE);
        }
    }
}
