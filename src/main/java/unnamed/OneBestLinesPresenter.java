/*
 * The constructor links itself as the fragment's presenter, so the presenter must exist before the
 * fragment's view is created. loadBestLines first shows the bestLineCount given here in the like
 * header, then shows the model's rows wrapped by OneBestLineEntityWrapper.wrapList with flag
 * false. Everything runs on the calling thread.
 */
package unnamed;

import com.renvozo.shanliao.app.bestlines.data.OneBestLineEntityWrapper;

/**
 * Binds the best-lines page of one user to its model.
 */
public class OneBestLinesPresenter {

    final OneBestLinesFragment view;
    final OneBestLinesModel model;
    final String token;
    final long userId;
    final long myUid;
    final int bestLineCount;

    public OneBestLinesPresenter(OneBestLinesFragment view, OneBestLinesModel model, String token, long userId,
                                 long myUid, int bestLineCount) {
        this.view = view;
        this.model = model;
        this.token = token;
        this.userId = userId;
        this.myUid = myUid;
        this.bestLineCount = bestLineCount;
        view.presenter = this;
    }

    public void loadBestLines() {
        view.showLikeCount(bestLineCount);
        view.showBestLines(OneBestLineEntityWrapper.wrapList(model.loadBestLines(myUid, userId), false));
    }
}
