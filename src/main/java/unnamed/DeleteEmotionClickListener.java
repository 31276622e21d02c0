/*
 * Throttled handler for an emoticon row's delete button: it shows a confirmation dialog and hands
 * the actual removal to ConfirmDeleteEmotionListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

class DeleteEmotionClickListener extends ThrottledClickListener {
    final EmotionItemBinder binder;
    final Context context;

    DeleteEmotionClickListener(EmotionItemBinder binder, Context context) {
        this.binder = binder;
        this.context = context;
    }

    @Override
    public void onThrottledClick(View v) {
        // Read at click time, so the dialog acts on whatever emotion the binder holds when the
        // button is pressed, even after the row is rebound.
        Emotion emotion = binder.emotion;
        // confirmation dialog before deleting the emoticon
        final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog);
        dialog.setTitleVisibility(View.GONE);
        dialog.setMessage(R.string.emoticon_del_tips);
        dialog.setPositiveText(R.string.del);
        dialog.setConfirmListener(new ConfirmDeleteEmotionListener(this, dialog, emotion));
        dialog.show();
    }
}
