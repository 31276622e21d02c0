/*
 * Main-thread task posted from hideLoading: it sets isOwner by comparing the owner uid with
 * userId, calls quit on the view when the entity has no details, binds the entity, then fetches
 * circle info and members.
 */
package unnamed;

class CircleDetailRefreshTask implements Runnable {
    final RpCircleDetailPresenter presenter;

    CircleDetailRefreshTask(RpCircleDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // 检测是否为所有者
        presenter.isOwner = presenter.entity.getOwnerUid() == presenter.userId;
        if (presenter.isEntityEmpty(presenter.entity)) {
            presenter.view.quit();
        }
        // bindEntity reads the isOwner value set just above when it computes the loading flag.
        presenter.bindEntity(presenter.entity, presenter.circleId);
        // 加载数据
        CircleManager.getInstance().fetchCircleInfoAndUsers(presenter.circleId);
    }
}
