/*
 * Undoes a doodle session on the main thread: reports the cancel, clears and disables the doodle
 * canvas, sets the presenter idle, and re-enables selecting, dragging and item clicks.
 */
package unnamed;

class CancelTask2 implements Runnable {
    final PictureEditPresenter editor;

    CancelTask2(PictureEditPresenter editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        StatisticsReporter.reportManualScrawlPage("\u53d6\u6d88");
        editor.view.setDoodleMode(false);
        editor.view.resetDoodleCanvas();
        editor.state = 0;
        editor.view.setSelectable(true);
        editor.view.setDraggable(true);
        editor.panel.setItemClickEnabled(true);
    }
}
