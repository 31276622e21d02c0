package unnamed;

/**
 * Main-thread handler for a failed long image: shows the error and ends the loading state.
 */
class ImageSavedTask implements Runnable {
    final ImageUploadErrorCallback errorCallback;
    final String imagePath;

    ImageSavedTask(ImageUploadErrorCallback errorCallback, String imagePath) {
        this.errorCallback = errorCallback;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        // The second argument is passed as true for this error.
        errorCallback.task.presenter.chatView.showResultToast(imagePath, true);
        errorCallback.task.presenter.chatView.dismissDialog();
    }
}
