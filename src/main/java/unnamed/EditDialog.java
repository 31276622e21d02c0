/*
 * Turns the common dialog into an input dialog by showing its edit row at construction. It exposes
 * the edit field, the count label and the confirm action, so callers wire the typing and
 * confirming themselves.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.selravik.effects.emoticon.emoji.EmojiconEditText;

/** The common dialog with its edit field shown: a text to type, its count line and a confirm button. */
public class EditDialog extends CommonDialog {

    public EditDialog(Context context, int theme) {
        super(context, theme);
        findViewById(R.id.common_dialog_edit_rl).setVisibility(View.VISIBLE);
    }

    /** The tip is the dialog's message line. */
    public void setTipVisibility(int visibility) {
        setMessageVisibility(visibility);
    }

    public EmojiconEditText getEditText() {
        // Each getter looks the view up again; the cast assumes that common_dialog_edit in the
        // layout is an EmojiconEditText.
        return (EmojiconEditText) findViewById(R.id.common_dialog_edit);
    }

    public TextView getCountView() {
        return (TextView) findViewById(R.id.common_dialog_edit_hint_tv);
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        setOkListener(listener);
    }
}
