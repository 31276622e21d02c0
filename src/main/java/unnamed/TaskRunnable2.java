package unnamed;

/**
 * When run, calls prepareTextures on the given GlImageFilter.
 */
class TaskRunnable2 implements Runnable {
    final GlImageFilter target;
  
    TaskRunnable2(GlImageFilter target) {
      this.target = target;
    }
  
    @Override
    public void run() {
      target.prepareTextures();
    }
  }
