/*
 * A horizontal PopupWindow built in code, with one TextView per action, all using this popup as
 * their click listener. The constructor fixes which actions start visible; callers adjust them
 * with the visibility setters and showPlaySpeakerButton before showing the popup. A tap always
 * dismisses the popup first, then either switches the audio output itself or reports the action to
 * the listener, passing the message only for forward and share.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirara.msg.message.entity.MessageEntity;
import com.renvozo.shanliao.R;

/**
 * Long-press menu of a chat message: save, copy, forward, share, delete and, for voice messages,
 * a switch between speaker and earpiece. Each action dismisses the popup and goes to the listener.
 */
public class MessageActionPopup extends PopupWindow implements View.OnClickListener {

    /** The actions the menu offers; the popup calls the one the user picked. */
    public interface MessageActionListener {
        void onSave();

        void onCopy();

        void onDelete();

        void onForward(MessageEntity message);

        void onShare(MessageEntity message);
    }

    private final MessageEntity message;
    /**
     * onClick tells the actions apart by comparing against these fields, so their order in the
     * layout does not matter.
     */
    private final TextView saveView, copyView, forwardView, shareView, deleteView, speakerView;
    private MessageActionListener listener;
    private AudioMessagePresenter audioPresenter;

    /** showDelete: whether the delete action is offered. */
    public MessageActionPopup(Context context, MessageEntity message, boolean showDelete) {
        super(context);
        this.message = message;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setBackgroundColor(0xE6333333);
        // The speaker action starts hidden; only showPlaySpeakerButton can reveal it and give it
        // its real label.
        speakerView = addAction(content, context.getString(R.string.audip_play_tip_tingtong), false);
        // At first only copy and forward show, and delete depends on showDelete; save and share
        // stay hidden until their setters are called.
        saveView = addAction(content, context.getString(R.string.preview_save), false);
        copyView = addAction(content, context.getString(R.string.copy_message), true);
        forwardView = addAction(content, "Forward", true);
        shareView = addAction(content, context.getString(R.string.share), false);
        deleteView = addAction(content, context.getString(R.string.delete), showDelete);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup receives key events such as back while it is shown.
        setFocusable(true);
    }

    private TextView addAction(LinearLayout content, CharSequence text, boolean visible) {
        TextView action = new TextView(content.getContext());
        action.setText(text);
        action.setTextColor(0xFFFFFFFF);
        // The padding is 10dp in pixels; at density 2.0 it is 20px on every side.
        int padding = (int) (10 * content.getResources().getDisplayMetrics().density);
        action.setPadding(padding, padding, padding, padding);
        action.setVisibility(visible ? View.VISIBLE : View.GONE);
        action.setOnClickListener(this);
        content.addView(action);
        return action;
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public void setSaveVisibility(boolean visible) {
        saveView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setCopyVisibility(boolean visible) {
        copyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setForwardVisibility(boolean visible) {
        forwardView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShareVisible(boolean visible) {
        shareView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Offers the switch to the other output for the voice message at audioPath; the label names
     * the output a tap changes to.
     */
    public void showPlaySpeakerButton(String audioPath, AudioMessagePresenter presenter) {
        audioPresenter = presenter;
        boolean speaker = AudioPlayManager.getInstance().isSpeakerMode(speakerView.getContext());
        speakerView.setText(speaker ? R.string.audip_play_tip_tingtong : R.string.audip_play_tip_mianti);
        // The switch shows only when the audio file exists, so a voice message not yet on disk
        // gets no switch.
        speakerView.setVisibility(FileUtils2.isFileExists(audioPath) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before dispatch means the popup closes even when no listener is set.
        dismiss();
        if (v == speakerView) {
            AudioPlayManager player = AudioPlayManager.getInstance();
            // Read before the switch; when nothing was playing and a presenter is set, the
            // presenter is asked to start playback afterwards.
            boolean wasPlaying = player.isPlaying();
            if (player.isSpeakerMode(v.getContext())) {
                player.replayInEarpiece();
            } else {
                player.replayInSpeaker();
            }
            if (!wasPlaying && audioPresenter != null) {
                audioPresenter.startPlayback();
            }
            return;
        }
        // The speaker switch above works without a listener; the other actions do nothing beyond
        // closing the popup.
        if (listener == null) {
            return;
        }
        if (v == saveView) {
            // Save, copy and delete receive no message, so the listener must already know which
            // message the popup was opened for.
            listener.onSave();
        } else if (v == copyView) {
            listener.onCopy();
        } else if (v == forwardView) {
            listener.onForward(message);
        } else if (v == shareView) {
            listener.onShare(message);
        } else if (v == deleteView) {
            listener.onDelete();
        }
    }
}
