/*
 * Click handler that closes the chat fragment's current dialog and then opens the nickname-change
 * screen from that fragment.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.chat.fragment.ChatFragment;
import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeNickNameActivity;

public class ChangeNickNameClickListener implements View.OnClickListener {
    final ChatFragment fragment;

    public ChangeNickNameClickListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before starting the activity leaves no dialog open behind the new screen.
        ChatFragment.getDialog(fragment).dismiss();
        Intent intent = new Intent(fragment.getActivity(), ChangeNickNameActivity.class);
        fragment.startActivity(intent);
    }
}
