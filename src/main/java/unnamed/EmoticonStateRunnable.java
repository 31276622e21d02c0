/*
 * Posted to the input bar by onEmojiClick after the keyboard is hidden. It shows the picker, then
 * puts the bar in EMOTICON state, so onSendClick will send the edit field's text from then on.
 */
package unnamed;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

/**
 * Emoticon state runnable
 */
class EmoticonStateRunnable implements Runnable {

    final PostMomentInputListener listener;

    EmoticonStateRunnable(PostMomentInputListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        PostMomentInputFragment.showPicker(listener.fragment);
        PostMomentInputFragment.getInputBar(listener.fragment).setInputState(BroadcastChatInputBar.InputState.EMOTICON);
    }
}
