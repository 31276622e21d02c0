package unnamed;

/**
 * When run, calls loadResources on the given ContextFilterO.
 */
class TaskRunnable2 implements Runnable {
    final ContextFilterO target;
  
    TaskRunnable2(ContextFilterO target) {
      this.target = target;
    }
  
    @Override
    public void run() {
      target.loadResources();
    }
  }
