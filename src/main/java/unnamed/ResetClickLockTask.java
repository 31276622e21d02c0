/*
 * Clears the presenter's click lock after an author-name click, if no row click cleared it first.
 */
package unnamed;

class ResetClickLockTask implements Runnable {
    final ReplyNameClickSpan span;
    ResetClickLockTask(ReplyNameClickSpan span){
        this.span = span;
    }

    @Override
    public void run() {
        span.presenter.clickLocked=false;
    }
}
