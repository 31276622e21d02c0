package unnamed;

/**
 * Runs on the main thread after a recommend result; hides loading and opens the main screen.
 */
class RecommendRefreshTask implements Runnable {
	final RoleCreatePresenter presenter;

	RecommendRefreshTask(RoleCreatePresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public void run() {
		presenter.view.hideLoading();
		presenter.view.navigateToMain();
	}
}
