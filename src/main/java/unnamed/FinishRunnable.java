/*
 * Finishes the verify fragment's activity; it is posted to the main thread after a successful
 * join.
 */
package unnamed;

class FinishRunnable implements Runnable {
    final CircleVerifyFragment owner;
    FinishRunnable(CircleVerifyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.getActivity().finish();
    }
}
