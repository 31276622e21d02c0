/*
 * Doodle content contract: the presenter adds start and stop hooks to MomentListener, and the view
 * plays or stops a DoodleMomentContentEntity, loads an image with display options and a listener,
 * and builds its doodle view.
 */
package unnamed;

import com.renvozo.shanliao.app.mycircles.data.db.entity.DoodleMomentContentEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface DoodleContentContract extends ContentContract {
    public interface DoodlePresenter extends MomentListener {
        void onStart();

        void onStop();
    }

    public interface DoodleView extends ContentView {

        void playDoodle(DoodleMomentContentEntity content);

        void loadImage(String uri, DisplayImageOptions displayOption, ImageLoadingListener listener);

        void stopDoodle();

        void createDoodleView();
    }
}
