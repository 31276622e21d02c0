/*
 * Moves service results onto the main thread by posting SuccessRunnable or FailureRunnable through
 * ThreadHelper, and keeps the submitted name for onSaved.
 */
package unnamed;

class RoleNameResultCallback implements RoleNameService.RoleNameCallback {
    final RoleNamePresenter presenter;

    final String name;

    RoleNameResultCallback(RoleNamePresenter presenter, String name) {
        this.presenter = presenter;
        this.name = name;
    }

    @Override
    public void onSuccess() {
        Runnable successTask = new SuccessRunnable(this);
        ThreadHelper.getInstance().postToMain(successTask);

    }

    @Override
    public void onError(String message) {
        Runnable failureTask = new FailureRunnable(this, message);
        ThreadHelper.getInstance().postToMain(failureTask);
    }
}
