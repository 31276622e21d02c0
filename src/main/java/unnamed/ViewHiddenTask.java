package unnamed;

/**
 * Reports the snackbar view as hidden with code 3 through the listener's snackbar.
 */
class ViewHiddenTask implements Runnable {

    private final SnackbarDetachListener listener;

    ViewHiddenTask(SnackbarDetachListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.snackbar.onViewHidden(3);
    }
}
