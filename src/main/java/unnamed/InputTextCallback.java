/*
 * Handles text committed from the pop-up input view on the publish screen. The input view loses
 * focus and is hidden, and the input fragment switches to edit mode. The committed text is then
 * copied into the edit text.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatGetInputView;
import com.renvozo.shanliao.app.mycircles.publish.activity.PublishMomentActivity;

/**
 * 输入文本完成后的回调
 */
public class InputTextCallback implements BroadcastChatGetInputView.OnInputCommitListener {
    final PublishMomentActivity activity;

    public InputTextCallback(PublishMomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommit(String text) {
        PublishMomentActivity.getInputView(activity).clearFocus();
        PublishMomentActivity.getInputView(activity).setVisibility(View.GONE);
        PublishMomentActivity.getInputFragment(activity).switchToEdit();
        PublishMomentActivity.getEditText(activity).setText(text);
        // The caret goes after the last character, e.g. index 2 for "hi".
        PublishMomentActivity.getEditText(activity).setSelection(text.length());
    }
}
