package unnamed;

import com.renvozo.video.core.STVideoChatView;

class VideoChatViewCallback implements STVideoChatView.RenderListener {

    final MaskVideoCallFragment fragment;

    VideoChatViewCallback(MaskVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFrameRendered(int mode) {
        // Forwards the mode from each rendered frame to the presenter, so the view mode follows
        // the render callbacks.
        fragment.presenter.setMode(mode);
    }
}
