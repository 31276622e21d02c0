package unnamed;

/**
 * When run, calls loadResources on the given ContextFilterP.
 */
class ActionRunnable implements Runnable {
    final ContextFilterP target;

    ActionRunnable(ContextFilterP target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.loadResources();
    }
}
