/*
 * Fills the friend picker. The constructor sets itself as the view's presenter, and start passes
 * the data source's friends straight to showFriends.
 */
package unnamed;

/**
 * Binds the friend picker to the friends it offers.
 */
public class SelectFriendPresenter {

    final SelectFriendFragment view;
    final FriendManager dataSource;

    public SelectFriendPresenter(SelectFriendFragment view, FriendManager dataSource) {
        this.view = view;
        this.dataSource = dataSource;
        view.presenter = this;
    }

    public void start() {
        view.showFriends(dataSource.getFriends());
    }
}
