/*
 * Runs on the main thread after a long-image save fails: it shows the error text, unchecks the
 * row, clears the message's self flag and removes the message from the shared selection.
 */
package unnamed;

class ErrorToastTask implements Runnable {
    final SaveErrorListener owner;
    final String message;

    ErrorToastTask(SaveErrorListener owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToast(owner.presenter.view.getItemView().getContext(), message);
        owner.presenter.view.setChecked(false);
        owner.presenter.message.setSelf(false);
        owner.presenter.removeSelection();
    }
}
