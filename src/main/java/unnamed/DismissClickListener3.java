/*
 * Click handler that only dismisses the dialog the chat fragment currently holds, fetched through
 * ChatFragment's static getDialog accessor.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.fragment.ChatFragment;

public class DismissClickListener3 implements View.OnClickListener {
    final ChatFragment fragment;

    public DismissClickListener3(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChatFragment.getDialog(fragment).dismiss();
    }
}
