/*
 * Dismisses the presenter's popup, but only if it is currently showing.
 */
package unnamed;

class DismissDialogTask3 implements Runnable {
  final AudioRecordPresenter controller;

  DismissDialogTask3(AudioRecordPresenter controller) {
    this.controller = controller;
  }

  @Override public void run() {
    if (controller.popup.isShowing()) {
      controller.popup.dismiss();
    }
  }
}
