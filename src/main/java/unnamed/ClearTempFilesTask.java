/*
 * Deletes the presenter's current saved picture and its share copy when run, reading both paths
 * from the presenter at that moment rather than at construction.
 */
package unnamed;

class ClearTempFilesTask implements Runnable {
    final PicturePreviewPresenter presenter;

    ClearTempFilesTask(PicturePreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        Logger3.debug(PicturePreviewPresenter.TAG,
                "originFilePath:" + presenter.filePath + "\nsharePath:" + presenter.sharePath);
        // An exception from the first delete skips the second.
        try {
            FileUtils2.deleteFile(presenter.filePath);
            FileUtils2.deleteFile(presenter.sharePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
