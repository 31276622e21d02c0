/*
 * Error callback for one presenter's long-image save: it passes the text to ErrorToastTask on the
 * main thread, which undoes that row's selection.
 */
package unnamed;

class SaveErrorListener implements ImageSaveErrorListener {
    final AbsMessagePresenter presenter;

    SaveErrorListener(AbsMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(String s) {
        ThreadHelper.getInstance().postToMain(new ErrorToastTask(this, s));
    }
}
