/*
 * Finishes the report screen held by its ReportAlreadyRunnable owner when the remind dialog times
 * out.
 */
package unnamed;

class ReportAlreadyDismissListener implements RemindDialog.DismissListener {

    final ReportAlreadyRunnable owner;

    ReportAlreadyDismissListener(ReportAlreadyRunnable owner) {
        this.owner = owner;
    }
    @Override
    public void onTimeout() {
        owner.activity.finish();
    }
}
