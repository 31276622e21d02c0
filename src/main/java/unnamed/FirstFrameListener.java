/*
 * When the view reports its first rendered frame, posts updatePreviewRunnable through View.post so
 * that initOrientationListener runs on the UI thread.
 */
package unnamed;

import com.renvozo.flycamera.STYUVView10;

class FirstFrameListener implements STYUVView10.FirstFrameCallback {
    final VideoPreviewFragment fragment;

    FirstFrameListener(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFirstFrame() {
        fragment.videoView.post(fragment.updatePreviewRunnable);
    }
}
