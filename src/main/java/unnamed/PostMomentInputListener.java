/*
 * Handles clicks from the broadcast-chat input bar on the post-moment input screen, reading and
 * changing the fragment's state through its static accessors. onSendClick chooses audio, emoticon,
 * text or doodle output from the bar's current state and the display's state. Panel buttons hide
 * the keyboard and post runnables to the input bar, so their state changes happen on a later pass
 * of its queue. The fragment's callback, recorder and input bar are shared state; the callback can
 * be null and is checked before each use.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputBar;
import com.renvozo.shanliao.app.broastcastchat.widget.BroadcastChatInputDisplay;
import com.renvozo.shanliao.app.mycircles.publish.fragment.PostMomentInputFragment;

public class PostMomentInputListener implements BroadcastChatInputBar.OnInputBarListener {

    private static final java.lang.String TAG = "post_moment_input_fragment";

    final PostMomentInputFragment fragment;

    public PostMomentInputListener(PostMomentInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAudioSendClick() {
        // A send happens only when a callback is set and all three pending parts are non-empty;
        // the value is turned into a string by concatenation so TextUtils.isEmpty can test it
        // whatever its type.
        if (PostMomentInputFragment.getCallback(fragment) != null) {
            if (!TextUtils.isEmpty(PostMomentInputFragment.getPendingText(fragment))
                    && !TextUtils.isEmpty(PostMomentInputFragment.getPendingId(fragment)) && !TextUtils.isEmpty(""
                    + PostMomentInputFragment.getPendingValue(fragment))) {
                PostMomentInputFragment.getCallback(fragment).onTypedMessage(PostMomentInputFragment.getPendingText(fragment),
                        PostMomentInputFragment.getPendingId(fragment), PostMomentInputFragment.getPendingValue(fragment));
            }
        }
    }

    @Override
    public void onSendClick() {
        BroadcastChatInputBar.InputState group = PostMomentInputFragment.getInputBar(fragment).getCurrentState();
        // VOICE goes to the audio send path; every other state falls through to the display and
        // state checks below.
        if (BroadcastChatInputBar.InputState.VOICE == group) {
            onAudioSendClick();
        } else {
            // An open emoticon display wins over the bar state, so an emoticon is sent even when
            // the bar is in EDIT.
            if (PostMomentInputFragment.getInputDisplay(fragment).getState() == BroadcastChatInputDisplay.DisplayState.EMOTICON
                    && PostMomentInputFragment.getInputDisplay(fragment).getVisibility() == View.VISIBLE) {
                PostMomentInputFragment.sendEmoticon(fragment);
            } else if (group == BroadcastChatInputBar.InputState.EDIT || group == BroadcastChatInputBar.InputState.EFFECTS || group
                    == BroadcastChatInputBar.InputState.EMOTICON) {
                // Text is read straight from the edit field and loses its line breaks before
                // sending; states not listed here send nothing.
                String text = PostMomentInputFragment.getInputBar(fragment).getEditContainer().getText().toString();
                PostMomentInputFragment.sendText(fragment, StringUtils.removeLineBreaks(text));
            } else if (group == BroadcastChatInputBar.InputState.DOODLE) {
                PostMomentInputFragment.sendDoodle(fragment, PostMomentInputFragment.isEnabled(fragment));
            }
        }
    }

    @Override
    public void onTextIconClick() {
        Logger3.debug(TAG, "ontext");
        // The text icon does nothing while doodling; the switch to edit happens only outside
        // DOODLE.
        if (PostMomentInputFragment.getInputBar(fragment).getCurrentState() != BroadcastChatInputBar.InputState.DOODLE) {
            fragment.switchToEdit();
        }
    }

    @Override
    public void onEmoticonClick() {
        // Hides the display, raises the keyboard on the edit field and sets EDIT, so this button
        // takes the user from the panel back to typing.
        if (PostMomentInputFragment.getInputDisplay(fragment).getVisibility() == View.VISIBLE) {
            PostMomentInputFragment.getInputDisplay(fragment).setVisibility(View.GONE);
        }
        PostMomentInputFragment.showKeyboard(PostMomentInputFragment.getInputBar(fragment).getEditContainer());
        PostMomentInputFragment.getInputBar(fragment).setInputState(BroadcastChatInputBar.InputState.EDIT);
    }

    @Override
    public void onEmojiClick() {
        // The order is fixed: the panel-opened callback fires first, then the display is hidden
        // and the keyboard dismissed before the picker is shown.
        if (PostMomentInputFragment.getCallback(fragment) != null) {
            PostMomentInputFragment.getCallback(fragment).onPanelOpened();
        }
        PostMomentInputFragment.hideDisplayIfVisible(fragment);
        PostMomentInputFragment.setInputMode(0);
        KeyboardUtils.hideKeyboard(PostMomentInputFragment.getHostContext(fragment));

        // Posting moves the picker display and the EMOTICON state to a later pass of the bar's
        // queue, after the keyboard hide request.
        PostMomentInputFragment.getInputBar(fragment).post(new EmoticonStateRunnable(this));
        // onEffectPanelClosed is reported right after posting, before the posted runnable has run.
        if (PostMomentInputFragment.getCallback(fragment) != null) {
            PostMomentInputFragment.getCallback(fragment).onEffectPanelClosed();
        }
    }

    @Override
    public void onEffectsClick() {
        PostMomentInputFragment.restoreEditState(fragment);
    }

    @Override
    public void onVoiceClick() {
        Logger3.debug(TAG, "onvoice");
        // The keyboard is hidden before the bar switches to VOICE; onSendClick then sends through
        // onAudioSendClick.
        KeyboardUtils.hideKeyboard(PostMomentInputFragment.getHostContext(fragment));
        PostMomentInputFragment.getInputBar(fragment).setInputState(BroadcastChatInputBar.InputState.VOICE);
    }

    @Override
    public void onCameraClick() {
        // The camera action waits for a permission request; PermissionCallback2 carries the flow
        // on when the result comes back.
        PostMomentInputFragment.requestPermission(fragment, new PermissionCallback2(this));
    }

    @Override
    public void onDoodleClick() {
        fragment.startDoodle();
    }

    @Override
    public void onBackClick() {
        // The recorder is cancelled, released and then cleared on the fragment, so the runnables'
        // later null checks skip it.
        if (PostMomentInputFragment.getRecorder(fragment) != null) {
            PostMomentInputFragment.getRecorder(fragment).cancelRecord();
            PostMomentInputFragment.getRecorder(fragment).release();
            PostMomentInputFragment.setRecorder(fragment, null);
        }
        PostMomentInputFragment.getInputBar(fragment).setRecordBtnText(R.string.chat_input_btn_normal);
        fragment.closeEffectPanel();
    }

    /**
     * Size changes are ignored.
     */
    @Override
    public void onInputSizeChanged(int w, int h) {

    }

    @Override
    public void onRandomClick() {
        if (PostMomentInputFragment.getCallback(fragment) != null) {
            PostMomentInputFragment.getCallback(fragment).onPanelReset();
        }
        PostMomentInputFragment.setInputMode(0);
        KeyboardUtils.hideKeyboard(PostMomentInputFragment.getHostContext(fragment));
        // onPanelReset fires first; the panel opens from DelayedPanelRunnable 100 ms later, after
        // the keyboard hide request, not at once.
        PostMomentInputFragment.getInputBar(fragment).postDelayed(new DelayedPanelRunnable(this), 100L);
    }
}
