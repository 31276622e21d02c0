/*
 * On click, commits the doodle board's current drawing and prepares a message from it. When that
 * message holds no doodles, the input view's controls are disabled. Without a board, the click
 * does nothing.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatDoodleInputView;
import com.renvozo.shanliao.app.input.doodle.model.DoodleMessage;

import java.util.List;

public class DoodleSendClickListener implements View.OnClickListener {

    final BroadcastChatDoodleInputView view;

    public DoodleSendClickListener(BroadcastChatDoodleInputView view) {
        this.view = view;
    }

    @Override
    public void onClick(View view) {
        if (BroadcastChatDoodleInputView.doodleBoardOf(this.view) != null) {
            BroadcastChatDoodleInputView.doodleBoardOf(this.view).commit();
            DoodleMessage doodleMessage = BroadcastChatDoodleInputView.doodleBoardOf(this.view).prepareMessage(false);
            // A null message leaves the controls as they are; only a non-null message with a null
            // or empty doodle list disables them.
            if (doodleMessage != null) {
                List doodles = doodleMessage.getDoodles();
                if (doodles == null || doodles.size() == 0) {
                    this.view.setControlsEnabled(false);
                }
            }
        }
    }
}
