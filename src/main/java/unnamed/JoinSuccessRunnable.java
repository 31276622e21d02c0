package unnamed;

/**
 * Applies a successful channel join on the main thread. mView.hideNetworkPoorLabel() runs first, then
 * setViewMode(3) moves the presenter into the in-call mode.
 */
class JoinSuccessRunnable implements Runnable {

    final VideoCallPresenter.RtcEventHandler mListener;
    final VideoCallPresenter mPresenter;


    JoinSuccessRunnable(VideoCallPresenter.RtcEventHandler listener, VideoCallPresenter presenter) {
        mListener = listener;
        mPresenter = presenter;
    }

    @Override
    public void run() {
        if (null != mPresenter) {
            mPresenter.mView.hideNetworkPoorLabel();
            mPresenter.setViewMode(3);
        }
    }

}
