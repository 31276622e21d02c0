/*
 * Reports an RTC engine error on the main thread: it sends a failed-video event with the error
 * code, the presenter's ids, self extra1 and channel name, shows the inner-error toast, then
 * returns the presenter to idle.
 */
package unnamed;

class InnerErrorRunnable implements Runnable {

    final VideoCallPresenter.RtcErrorHandler mListener;
    final VideoCallPresenter mPresenter;
    final int mErrorCode;


    InnerErrorRunnable(VideoCallPresenter.RtcErrorHandler listener, VideoCallPresenter presenter, int error) {
        mListener = listener;
        mPresenter = presenter;
        mErrorCode = error;
    }

    @Override
    public void run() {
        if (null != mPresenter) {
            WebcamManager.getInstance().sendFailedVideoEvent(mPresenter.mUserId, mPresenter.mToId,
                    ChannelType.SINGLE, VideoFailType.VFT_CHANNEL_INNER_ERROR, String.valueOf(mErrorCode),
                    mPresenter.mSelfUser.getExtra1(), mPresenter.mChannelName);

            mPresenter.mView.showInnerErrorToast();
            // Mode 0 stops the answer countdown and ringing but does not leave the channel.
            mPresenter.setViewMode(0);
        }
    }

}
