/*
 * Starts the detail fragment's loading animation. PictureLoadingListener.onLoadingStarted posts
 * it.
 */
package unnamed;

class StartAnimationRunnable implements Runnable {
    final PictureLoadingListener listener;

    StartAnimationRunnable(PictureLoadingListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.loadingAnimation.start();
    }
}
