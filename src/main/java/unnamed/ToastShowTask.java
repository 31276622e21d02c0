/*
 * Runnable that adds a CustomToast's view to the window when the Handler runs it.
 */
package unnamed;

class ToastShowTask implements Runnable {

    final CustomToast toast;

    ToastShowTask(CustomToast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        this.toast.attachView();
    }
}
