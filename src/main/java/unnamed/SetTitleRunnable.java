/*
 * Sets the fragment's name label to the captured title when run.
 */
package unnamed;

class SetTitleRunnable implements Runnable {
    final MaskVideoCallFragment presenter;
    final String title;

    SetTitleRunnable(MaskVideoCallFragment presenter, String title) {
        this.presenter = presenter;
        this.title = title;
    }

    @Override
    public void run() {
        presenter.nameText.setText(title);
    }
}
