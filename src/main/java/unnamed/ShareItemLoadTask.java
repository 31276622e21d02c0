/*
 * Posted task that looks up title and icon resources for the presenter's ShareBean platform and
 * sets them on the row view.
 */
package unnamed;

class ShareItemLoadTask implements Runnable {
    final ShareItemPresenter presenter;

    ShareItemLoadTask(ShareItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.showTitle(ShareOperationResources.getTitleRes(presenter.bean.getPlatform()));

        presenter.view.showIcon(ShareOperationResources.getIconRes(presenter.bean.getPlatform()));
    }
}
