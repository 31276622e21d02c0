/*
 * Leaves manual doodle mode. It reports the cancel action to statistics, switches off and clears
 * the doodle canvas, sets the presenter to state 0, and turns selecting, dragging and item clicks
 * back on.
 */
package unnamed;

class CancelLoadTask implements Runnable {
    final PicturePreviewPresenter editor;

    CancelLoadTask(PicturePreviewPresenter editor) {
        this.editor = editor;
    }

    @Override
    public void run() {

        StatisticsReporter.reportManualScrawlPage("取消");

        editor.previewView.setDoodleMode(false);
        editor.previewView.resetDoodleCanvas();

        editor.state = 0;
        editor.previewView.setSelectable(true);
        editor.previewView.setDraggable(true);

        editor.editorView.setItemClickEnabled(true);
    }
}
