/*
 * Posted to the main thread when a doodle starts; it hides the text effect and shows the doodle
 * canvas.
 */
package unnamed;

class ResumePreviewTask implements Runnable {
    final PicturePreviewPresenter presenter;

    ResumePreviewTask(PicturePreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.previewView.hideTextEffect();
        presenter.previewView.showDoodleCanvas();
    }
}
