/*
 * Confirm action for removing a downloaded emoticon group: it dismisses the dialog, posts the
 * Emotion on the default EventBus, resets its download fields, deletes its folder, shifts the
 * stored selection, evicts it from the cache and posts a removal EmoticonEvent.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.emoticon.widget.model.Emotion;

import java.io.File;
import org.greenrobot.eventbus.EventBus;

class ConfirmDeleteEmotionListener implements View.OnClickListener {
    final DeleteEmotionClickListener parent;
    final CommonDialog dialog;
    final Emotion emotion;

    ConfirmDeleteEmotionListener(DeleteEmotionClickListener parent, CommonDialog dialog, Emotion emotion) {
        this.parent = parent;
        this.dialog = dialog;
        this.emotion = emotion;
    }

    @Override
    public void onClick(View v) {
        AnalyticsHelper.onEvent("rmexpression-package");
        dialog.dismiss();
        EventBus.getDefault().post(emotion);

        emotion.setDownloadState(0);
        emotion.setDownloadTs(0);

        String emoticonDir = EmoticonManager.getInstance().getEmoticonDir();
        // The id is appended straight to the base directory string, so that string must end with a
        // separator.
        File emoDir = new File(emoticonDir + emotion.getId() + File.separator);
        // The contents go first because File.delete only removes an empty directory.
        FileUtils.deleteDirectoryContents(emoDir);
        if (emoDir.exists()) {
            emoDir.delete();
        }
        parent.binder.updateSelection(emotion.getIndex());
        EmoticonCache.getInstance().removeCachedEmotion(emotion);

        EmoticonManager.EmoticonEvent emoticonEvent = new EmoticonManager.EmoticonEvent();
        emoticonEvent.setEmotionId(emotion.getId());
        emoticonEvent.setType(-1);
        EventBus.getDefault().post(emoticonEvent);
    }
}
