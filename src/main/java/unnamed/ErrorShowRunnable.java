/*
 * Carries an error message to the presenter's view; showMessage posts it through runOnMain so
 * showError runs on the main thread.
 */
package unnamed;

class ErrorShowRunnable implements Runnable {

    final TextureThemePresenter presenter;
    final String message;

    ErrorShowRunnable(TextureThemePresenter presenter, String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public void run() {
        presenter.view.showError(message);
    }

}
