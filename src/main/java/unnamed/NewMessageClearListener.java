/*
 * Clear button handler that empties the new-message list and puts the screen into its cleared
 * state.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.mycircles.newmessage.activity.NewMessageActivity;

public class NewMessageClearListener implements View.OnClickListener {
    final NewMessageActivity activity;

    public NewMessageClearListener(NewMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Deletes through the fragment first, which also hides the footer and stops load-more,
        // before the popup is dismissed.
        NewMessageActivity.getMessageFragment(activity).clearNewMessages();
        NewMessageActivity.getListHelper(activity).dismiss();
        // Swaps in the pressed background and disables the button, so clearing cannot be triggered
        // twice.
        activity.setTopBarRightBackground(R.drawable.my_circles_clean_pressed_ic);
        activity.topBarRightLayout.setEnabled(false);
        // The empty view is shown directly because the list is now cleared.
        NewMessageActivity.getMessageFragment(activity).showEmptyView();
    }
}
