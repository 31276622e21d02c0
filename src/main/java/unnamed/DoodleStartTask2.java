/*
 * Posted by startDoodle so that hiding the text effect and showing the doodle canvas happen on the
 * main thread.
 */
package unnamed;

class DoodleStartTask2 implements Runnable {
    final PictureEditPresenter editor;

    DoodleStartTask2(PictureEditPresenter editor) {
        this.editor = editor;
    }

    @Override
    public void run() {
        editor.view.hideTextEffect();
        editor.view.showDoodleCanvas();
    }
}
