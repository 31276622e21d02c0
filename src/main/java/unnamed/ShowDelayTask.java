/*
 * Sets the owning view's delayDone flag to true when run.
 */
package unnamed;

class ShowDelayTask implements Runnable {
	final CircleDetailView owner;
	ShowDelayTask(CircleDetailView owner) { this.owner = owner; }
    @Override
    public void run() {
        owner.delayDone = true;
    }
}
