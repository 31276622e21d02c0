/*
 * Save callback for one presenter: on success it posts a SaveDoneTask to the main thread and
 * ignores the saved path.
 */
package unnamed;

class ShareSaveListener implements ImageSaveListener {
    final AbsMessagePresenter presenter;

    ShareSaveListener(AbsMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSaved(String s) {
        ThreadHelper.getInstance().postToMain(new SaveDoneTask(this));
    }
}
