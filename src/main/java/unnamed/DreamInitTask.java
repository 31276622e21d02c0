package unnamed;

/**
 * Deferred call to the owner's onInitialized, to be run on the draw queue.
 */
class DreamInitTask implements Runnable {
    final ContextFilterX owner;

    DreamInitTask(ContextFilterX owner) {
        this.owner = owner;
    }

    @Override
    public void run(){
        owner.onInitialized();
    }

}
