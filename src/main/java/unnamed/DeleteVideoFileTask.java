/*
 * Task that VideoSendPresenter.deleteUnsentVideo queues through ThreadHelper.execute to delete the
 * recorded video; any exception is only printed.
 */
package unnamed;

class DeleteVideoFileTask implements Runnable {
    final VideoSendPresenter presenter;
    final String path;

    DeleteVideoFileTask(VideoSendPresenter presenter, String path) {
        this.presenter = presenter;
        this.path = path;
    }

    public void run() {
        try {
            FileUtils2.deleteFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
