/*
 * Runnable handed to the item listener; it opens the report screen for the presenter's moment.
 */
package unnamed;

class ReportMomentTask implements Runnable {
    final MomentDetailPresenter presenter;

    ReportMomentTask(MomentDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.reportMoment();
    }
}
