package unnamed;

class ShareItemLoadTask implements Runnable {
    final ShareItemPresenter presenter;

    ShareItemLoadTask(ShareItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.view.showTopItems(ShareOperationResources.getTitleRes(presenter.bean.getPlatform()));

        presenter.view.showBottomItems(ShareOperationResources.getIconRes(presenter.bean.getPlatform()));
    }
}
