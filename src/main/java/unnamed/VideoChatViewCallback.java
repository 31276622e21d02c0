package unnamed;

import com.renvozo.video.core.STVideoChatView;

class VideoChatViewCallback implements STVideoChatView.RenderListener {

    final MaskVideoCallFragment fragment;

    VideoChatViewCallback(MaskVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFrameRendered(int mode) {
        // Forwards the id from each rendered frame to the presenter, which shows the mini window
        // once for the peer.
        fragment.presenter.displayMiniWindow(mode);
    }
}
