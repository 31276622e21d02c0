/*
 * Reports a finished save to the presenter, joining the chat directory with the saved name to form
 * the full path. The bitmap's height is passed before its width.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.shanliao.app.preview.fragment.DecoratePreviewImageFragment;

class ShowSavedImageRunnable implements Runnable {
    final SaveImageRunnable saver;
    final String savedPath;
    final Bitmap bitmap;

    ShowSavedImageRunnable(SaveImageRunnable saver, String savedPath, Bitmap bitmap) {
        this.saver = saver;
        this.savedPath = savedPath;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        DecoratePreviewImageFragment.getPresenter(saver.fragment).onPictureSaved(ChatPathManager.getChatDir() + savedPath, savedPath, null, bitmap.getHeight(), bitmap.getWidth());
    }
}
