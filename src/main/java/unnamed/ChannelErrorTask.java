/*
 * Runnable that, given a mask call presenter and a channel error code, reports a failed
 * single-channel video event carrying that code and then shows the poor-network prompt on the
 * presenter's view; a null target makes it do nothing.
 */
package unnamed;

class ChannelErrorTask implements Runnable {
    final MaskCallPresenter.UidEventListener listener;
    final MaskCallPresenter target;
    final int errorCode;

    ChannelErrorTask(MaskCallPresenter.UidEventListener listener, MaskCallPresenter target, int errorCode) {
        this.listener = listener;
        this.target = target;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        if (target != null) {
            // The error code is sent as its decimal string, e.g. code 17 becomes "17", along with
            // both user ids and the channel name.
            WebcamManager.getInstance().sendFailedVideoEvent(target.userId,
                    target.toId,
                    ChannelType.SINGLE,
                    VideoFailType.VFT_CHANNEL_INNER_ERROR,
                    String.valueOf(errorCode),
                    target.localUser.getExtra1(),
                    target.channelName);
            target.view.showNetworkPoor();
        }
    }
}
