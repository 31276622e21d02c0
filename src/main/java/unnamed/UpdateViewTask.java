/*
 * Main-thread step posted by refresh: pushes the poster's avatar and display name, the like state
 * and count, and the relative creation time to the view. It needs circleUser and moment set;
 * refresh checks only circleUser.
 */
package unnamed;

class UpdateViewTask implements Runnable {

    final BaseMomentPresenter presenter;

    UpdateViewTask(BaseMomentPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.showAvatar(presenter.circleUser.getAvatar());
        // The name goes through the network and DB display-name rule.
        presenter.view.showName(BaseMomentPresenter.accessFormatName(presenter, presenter.user, presenter.circleUser));
        // Liked exactly when the like status is 1, the same test isLiked uses.
        presenter.view.setLiked(presenter.moment.getLikeStatus() == 1);
        presenter.view.showCount(presenter.moment.getLikeCount().intValue());
        presenter.view.showTime(BaseMomentPresenter.formatTime(AppForegroundTracker.getApplication(), presenter.moment.getCreateTime()));
    }
}
