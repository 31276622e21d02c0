/*
 * Passes the click to the fragment's listener, which is read at click time through
 * ChatTipFragment.getListener; with no listener set, the tap does nothing.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.chat.base.fragment.ChatTipFragment;

/**
 * A tap on the new-message tip tells the hosting screen, which jumps to the message.
 */
public class ChatTipClickListener implements View.OnClickListener {
    final ChatTipFragment fragment;

    public ChatTipClickListener(ChatTipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChatTipFragment.OnFragmentInteractionListener listener = ChatTipFragment.getListener(fragment);
        if (listener != null) {
            listener.onFragmentInteraction();
        }
    }
}
