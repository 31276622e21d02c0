/*
 * Runs one frame of a CompatValueAnimator and reposts itself on the target view every 16 ms until
 * the fraction reaches 1.
 */
package unnamed;

class ProgressFrameRunner implements Runnable {
    final CompatAnimatorFactory.CompatValueAnimator self;

    ProgressFrameRunner(CompatAnimatorFactory.CompatValueAnimator br) {
        self = br;
    }

    @Override
    public void run() {
        // The fraction is elapsed time over duration, so 150 of 300 gives 0.5. It is forced to 1
        // once past the end or when the view is detached.
        float fraction = ((self.currentDrawingTime() - self.startTime) * 1.0f/ self.duration);
        if(fraction > 1 || self.target.getParent() == null){
            fraction = 1;
        }
        self.fraction = fraction;
        self.notifyUpdate();
        if(self.fraction >= 1){
            self.notifyEnd();
        }else {
            self.target.postDelayed(self.frameRunnable, 16);
        }
    }
}
