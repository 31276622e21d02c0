/*
 * When run, scrolls the comment list to the position captured at construction.
 */
package unnamed;

class SetSelectionRunnable implements Runnable {
    final CircleDetailView owner;
    final int position;

    SetSelectionRunnable(CircleDetailView owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void run() {
        owner.commentList.setSelection(position);
    }
}
