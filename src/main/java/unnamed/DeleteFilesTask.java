/*
 * Deletes two files whose paths are fixed at construction, so later changes to the presenter's
 * path fields do not change which files go.
 */
package unnamed;

class DeleteFilesTask implements Runnable {
    final PicturePreviewPresenter presenter;
    final String path;
    final String sharePath;

    DeleteFilesTask(PicturePreviewPresenter presenter, String path, String sharePath) {
        this.presenter = presenter;
        this.path = path;
        this.sharePath = sharePath;
    }

    @Override
    public void run() {
        FileUtils2.deleteFile(path);
        FileUtils2.deleteFile(this.sharePath);
    }
}
