package unnamed;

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
}
