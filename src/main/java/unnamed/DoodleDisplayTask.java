/*
 * Main-thread step for doodle moments: shows on the doodle view the image URL and options captured
 * by DoodlePresenter2.showDoodle, along with the model's local id.
 */
package unnamed;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

class DoodleDisplayTask implements Runnable {

    final DoodlePresenter2 presenter;
    final String imageUrl;
    final DisplayImageOptions imageOptions;

    DoodleDisplayTask(DoodlePresenter2 presenter, String imageUrl, DisplayImageOptions imageOptions) {
        this.presenter = presenter;
        this.imageUrl = imageUrl;
        this.imageOptions = imageOptions;
    }

    @Override
    public void run() {
        // The local id is read from doodleModel when the task runs, not captured at construction.
        presenter.doodleView.showImage(imageUrl, imageOptions, presenter.doodleModel.getLocalId());
    }
}
