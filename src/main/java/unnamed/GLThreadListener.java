/*
 * Relays the renderer's start notification, registered through setOnGLThreadPrepared, to the
 * fragment's abstract onPreviewResumed hook.
 */
package unnamed;

class GLThreadListener implements VideoRendererCallbacks.RenderStartListener {
    final VideoPreviewFragment fragment;

    GLThreadListener(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.onPreviewResumed();
    }
}
