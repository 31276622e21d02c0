package unnamed;

/**
 * Deferred call to the owner's onPostInit, to be run on the draw queue.
 */
class DreamInitTask implements Runnable {
    final DreamParticleFilter owner;

    DreamInitTask(DreamParticleFilter owner) {
        this.owner = owner;
    }

    @Override
    public void run(){
        owner.onPostInit();
    }

}
