/*
 * Empties the owning CircleDetailView's input field text when run and touches no other state.
 */
package unnamed;

class ClearInputRunnable implements Runnable {
    final CircleDetailView owner;

    ClearInputRunnable(CircleDetailView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.inputEditText.getText().clear();
    }
}
