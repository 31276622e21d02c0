/*
 * Restores the draft on the publish screen. The input fragment switches to edit mode, and the edit
 * text is filled with the activity's draft text with the caret at its end.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.publish.activity.PublishMomentActivity;

/**
 * 重置撰写模式下已输入的文本
 */
public class ResetInputTextRunnable implements Runnable {
    final PublishMomentActivity activity;

    public ResetInputTextRunnable(PublishMomentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PublishMomentActivity.getInputFragment(this.activity).switchToEdit();
        PublishMomentActivity.getEditText(this.activity).setText(PublishMomentActivity.getDraftText(this.activity));
        // getDraftText is called a second time here, so it must return non-null text both times.
        PublishMomentActivity.getEditText(this.activity).setSelection(PublishMomentActivity.getDraftText(this.activity).length());
    }
}
