package unnamed;

/**
 * Posts the saved image path to the main thread for sharing.
 */
class ImageUploadSuccessCallback implements ImageSaveListener {
    final ShareLongImageTask task;

    ImageUploadSuccessCallback(ShareLongImageTask task) {
        this.task = task;
    }

    @Override
    public void onSaved(String imagePath) {
        ThreadHelper.getInstance().postToMain(new ShowShareResultTask(this, imagePath));
    }
}
