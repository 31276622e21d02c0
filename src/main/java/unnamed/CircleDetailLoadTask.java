/*
 * Main-thread task for RpCircleDetailPresenter that recomputes isOwner from the entity's owner
 * uid, calls refresh on the view when the entity has no details, then fetches circle info and
 * members.
 */
package unnamed;

class CircleDetailLoadTask implements Runnable {
    final RpCircleDetailPresenter presenter;

    CircleDetailLoadTask(RpCircleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.isOwner = presenter.entity.getOwnerUid() == presenter.userId;
        if (presenter.isEntityEmpty(presenter.entity)) {
            presenter.view.refresh();
        }
        CircleManager.getInstance().fetchCircleInfoAndUsers(presenter.circleId);
    }
}
