/*
 * Presenter for doodle image moments. bind runs the base user load and then DoodleLoadTask on a
 * worker. That task fills doodleModel and reaches the private showDoodle through the static
 * accessShowDoodle bridge, and showDoodle posts DoodleDisplayTask to the main thread. The view
 * must also implement ImageMomentContract.View2.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.MomentEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DoodlePresenter2 extends BaseMomentPresenter
        implements ImageMomentContract.Presenter {

    ImageMomentContract.View2 doodleView;
    DoodleModel doodleModel;

    // 供加载任务调用私有的显示方法
    static void accessShowDoodle(DoodlePresenter2 presenter, String imageUrl, DisplayImageOptions options) {
        presenter.showDoodle(imageUrl, options);
    }

    public DoodlePresenter2(MyCirclesContract.View2 view) {
        super(view);
        // Throws ClassCastException if the view lacks ImageMomentContract.View2.
        this.doodleView = (ImageMomentContract.View2) view;
        doodleModel = new DoodleModel();
    }

    @Override
    public void bind(MomentEntity moment, int position) {
        super.bind(moment, position);
        runOnWorker(new DoodleLoadTask(this));
    }

    private void showDoodle(String imageUrl, DisplayImageOptions options) {
        runOnUi(new DoodleDisplayTask(this, imageUrl, options));
    }

    @Override
    public void hideLoading() {
    }
}
