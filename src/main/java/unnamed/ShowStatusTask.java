/*
 * Runnable posted by RecordDialog.showStatus. It resets the status color to black, clearing any
 * earlier pink, then sets the text.
 */
package unnamed;

class ShowStatusTask implements Runnable {
    final RecordDialog dialog;
    final String text;

    ShowStatusTask(RecordDialog dialog, String text) {
        this.dialog = dialog;
        this.text = text;
    }

    @Override
    public void run() {
        dialog.statusText.setTextColor(0xff000000);
        dialog.statusText.setText(text);
    }
}
