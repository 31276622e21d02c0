/*
 * Carries the results of SharePreviewRunnable back to the presenter once it has been posted to the
 * main thread.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.shanliao.app.preview.fragment.PreviewImageFragment;

class ShareCompleteRunnable implements Runnable {
    final Bitmap bp;
    final String srcPath;
    final String shareDstPath;
    final SharePreviewRunnable task;

    ShareCompleteRunnable(SharePreviewRunnable task, String srcPath, String shareDstPath, Bitmap bp) {
        this.task = task;
        this.srcPath = srcPath;
        this.shareDstPath = shareDstPath;
        this.bp = bp;
    }

    @Override
    public void run() {
        // Full paths are the chat directory plus each file name, and srcPath is also passed bare.
        // Height comes before width, both taken from the drag view's bitmap.
        PreviewImageFragment.getPresenter(this.task.fragment).onPictureSaved(ChatPathManager.getChatDir() + this.srcPath, this.srcPath, ChatPathManager.getChatDir() + this.shareDstPath, this.bp.getHeight(), this.bp.getWidth());
    }
}
