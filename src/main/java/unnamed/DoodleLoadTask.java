/*
 * Worker-thread step of DoodlePresenter2.bind: wraps the moment into doodleModel, then passes its
 * image URI and display options through accessShowDoodle to the presenter's private showDoodle,
 * which posts the display task.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.MomentEntityWrapper;

class DoodleLoadTask implements Runnable {

    final DoodlePresenter2 presenter;

    DoodleLoadTask(DoodlePresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.doodleModel.setWrapper(MomentEntityWrapper.wrap(presenter.moment));
        DoodlePresenter2.accessShowDoodle(presenter, presenter.doodleModel.getImageUri(),
                presenter.doodleModel.getDisplayOptions());
    }
}
