/*
 * Presenter for plain moments, with only the shared header and like behaviour; hideLoading does
 * nothing.
 */
package unnamed;

public class PlainPresenter extends BaseMomentPresenter implements MomentsPresenter {

    public PlainPresenter(MyCirclesContract.View2 view) {
        super(view);
    }

    @Override
    public void hideLoading() {
    }
}
