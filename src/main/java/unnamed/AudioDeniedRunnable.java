package unnamed;

/**
 * Handles a denied audio permission on the main thread. setSpeakerOn(true) mutes local audio
 * first, then mView.showAudioPermissionDialog() shows the audio permission dialog.
 */
class AudioDeniedRunnable implements Runnable {

    final VideoCallPresenter.RtcEventHandler mListener;
    final VideoCallPresenter mPresenter;


    AudioDeniedRunnable(VideoCallPresenter.RtcEventHandler listener, VideoCallPresenter presenter) {
        mListener = listener;
        mPresenter = presenter;
    }

    @Override
    public void run() {
        if (null != mPresenter) {
            mPresenter.setSpeakerOn(true);
            mPresenter.mView.showAudioPermissionDialog();
        }
    }

}
