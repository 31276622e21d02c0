/*
 * Runnable that removes a CustomToast's view when its posted delay elapses.
 */
package unnamed;

class ToastHideTask implements Runnable {

    final CustomToast toast;

    ToastHideTask(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        this.toast.detachView();
    }
}
