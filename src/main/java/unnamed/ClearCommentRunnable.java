/*
 * Clears the comment input's text through the listener's CircleDetailView when
 * CancelCommentClickListener's delayed post fires.
 */
package unnamed;

class ClearCommentRunnable implements Runnable {
    final CancelCommentClickListener owner;

    ClearCommentRunnable(CancelCommentClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.inputEditText.getText().clear();
    }
}
