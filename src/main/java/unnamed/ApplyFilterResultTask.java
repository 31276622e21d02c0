/*
 * Main-thread step that ApplyFilterTask posts. It shows the filtered preview as a before/after
 * pair or as the cover, closes the dialog, recycles the old preview that ApplyFilterTask parked in
 * thumbnail, and clears the applying flag.
 */
package unnamed;

class ApplyFilterResultTask implements Runnable {
    final ApplyFilterTask task;

    ApplyFilterResultTask(ApplyFilterTask task) {
        this.task = task;
    }

    public void run() {
        if (task.withOriginal) {
            task.editor.previewView.setBeforeAfter(task.editor.sourceBitmap, task.editor.previewBitmap);
        } else {
            task.editor.previewView.setCover(task.editor.previewBitmap);
        }

        task.editor.previewView.closeDialog();

        BitmapUtils2.recycleBitmap(task.editor.thumbnail);

        task.editor.applying = false;
    }
}
