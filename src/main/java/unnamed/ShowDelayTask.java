package unnamed;

/**
 * Marks the start delay as done.
 */
class ShowDelayTask implements Runnable {
	final CircleDetailView owner;
	ShowDelayTask(CircleDetailView arg0) { owner = arg0; }
    @Override
    public void run() {
        owner.delayDone = true;
    }
}
