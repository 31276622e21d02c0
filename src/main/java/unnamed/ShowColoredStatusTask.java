/*
 * Runnable posted by RecordDialog.showStatusColored. It sets the color first, pink 0xffff5287 when
 * forceCancel is true and black otherwise, then sets the status text.
 */
package unnamed;

class ShowColoredStatusTask implements Runnable {
    final RecordDialog dialog;
    final boolean forceCancel;
    final String text;

    ShowColoredStatusTask(RecordDialog dialog, boolean forceCancel, String text) {
        this.dialog = dialog;
        this.forceCancel = forceCancel;
        this.text = text;
    }

    @Override
    public void run() {
        if (forceCancel) {
            dialog.statusText.setTextColor(0xffff5287);
        } else {
            dialog.statusText.setTextColor(0xff000000);
        }
        dialog.statusText.setText(text);
    }
}
