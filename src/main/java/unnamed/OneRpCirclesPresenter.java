package unnamed;

/**
 * Binds one user's circles page to its request parameters.
 */
public class OneRpCirclesPresenter {

    final OneRpCirclesFragment view;
    final OneRpCirclesParams params;
    final long myUid;
    final long peerUid;

    public OneRpCirclesPresenter(OneRpCirclesFragment view, OneRpCirclesParams params, long myUid, long peerUid) {
        this.view = view;
        this.params = params;
        this.myUid = myUid;
        this.peerUid = peerUid;
        view.presenter = this;
    }
}
