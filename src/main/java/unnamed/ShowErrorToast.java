/*
 * Shows a given error text as a toast with the sender's application context; the sender posts it
 * to the main thread.
 */
package unnamed;

class ShowErrorToast implements Runnable {
    final ChatMessageSender sender;
    final String message;

    ShowErrorToast(ChatMessageSender sender, String message) {
        this.sender = sender;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showGrayToast(this.sender.context.getApplicationContext(), this.message);
    }
}
