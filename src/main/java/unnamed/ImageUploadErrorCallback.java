package unnamed;

/**
 * Posts the error to the main thread, where it is shown and loading is dismissed.
 */
class ImageUploadErrorCallback implements ImageSaveErrorListener {
    final ShareLongImageTask task;

    ImageUploadErrorCallback(ShareLongImageTask task) {
        this.task = task;
    }

    @Override
    public void onError(String imagePath) {
        ThreadHelper.getInstance().postToMain(new ImageSavedTask(this, imagePath));
    }
}
