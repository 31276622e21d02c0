/*
 * Worker step queued by BaseMomentPresenter.bind: looks up the poster in the local database and
 * the friend cache by the moment's user id, then calls refresh, which draws only if the database
 * lookup found the user.
 */
package unnamed;

class LoadUserTask implements Runnable {

    final BaseMomentPresenter presenter;

    LoadUserTask(BaseMomentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.circleUser = MyCirclesDbManager.getInstance().findCircleUserById(presenter.moment.getUserId());
        presenter.user = FriendManager.getInstance().getCachedUser(presenter.moment.getUserId());

        presenter.refresh();
    }
}
