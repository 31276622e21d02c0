/*
 * Runnable that shows a gray toast with a fixed error text, using the owning sender's application
 * context at run time.
 */
package unnamed;

class ErrorMessageToast implements Runnable {

    final GroupMessageSender owner;
    final String message;

    ErrorMessageToast(GroupMessageSender owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToast(owner.context.getApplicationContext(), message);
    }
}
