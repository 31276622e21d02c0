/*
 * Clears the presenter's click lock after a reply-name click, so later row clicks are handled
 * normally.
 */
package unnamed;

class ResetReplyClickLockTask implements Runnable {
    final ReplyAvatarClickSpan span;
    ResetReplyClickLockTask(ReplyAvatarClickSpan span){
        this.span = span;
    }

    @Override
    public void run() {
        span.presenter.clickLocked=false;
    }
}
