/*
 * Keeps a DoodlePlayer2 reference; its run body is empty.
 */
package unnamed;

class NoOpRunnable implements Runnable {
    final DoodlePlayer2 owner;

    NoOpRunnable(DoodlePlayer2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
