/*
 * Holds the ids a best-lines page needs and wires itself into the fragment's presenter field when
 * it is built. loadBestLines queries the model with the user id and the circle id, wraps the
 * entities with wrapList, and hands them straight to the view.
 */
package unnamed;

import com.renvozo.shanliao.app.bestlines.data.RpCircleBestLineEntityWrapper;

/**
 * Binds a circle's best-lines page to its model.
 */
public class RpCircleBestLinesPresenter {

    final RpCircleBestLinesFragment view;
    final RpCircleBestLinesModel model;
    final String token;
    final long circleId;
    final long myUid;

    public RpCircleBestLinesPresenter(RpCircleBestLinesFragment view, RpCircleBestLinesModel model, String token,
                                      long circleId, long myUid) {
        this.view = view;
        this.model = model;
        this.token = token;
        this.circleId = circleId;
        this.myUid = myUid;
        view.presenter = this;
    }

    public void loadBestLines() {
        view.showBestLines(RpCircleBestLineEntityWrapper.wrapList(model.loadBestLines(myUid, circleId), false));
    }
}
