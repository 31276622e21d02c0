/*
 * Dismisses the owning callback's dialog when run, printing the stack trace of any exception the
 * dismissal throws rather than letting it escape the runnable.
 */
package unnamed;

class DismissDialogTask implements Runnable {
    final WeixinAuthCallback owner;

    DismissDialogTask(WeixinAuthCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            owner.dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
