/*
 * Bridges the renderer to the RTC manager. On a new EGL context it clears and then sets the shared
 * context, and on each drawn frame it counts stats and sends the texture on.
 */
package unnamed;

import javax.microedition.khronos.egl.EGLContext;

class SharedContextListener implements VideoRendererCallbacks.GlFrameCallback {
    final VideoPreviewFragment fragment;

    SharedContextListener(VideoPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContextCreated(EGLContext context) {
        Logger3.debug(VideoPreviewFragment.TAG, "updateSharedContext");

        // Passing null first drops any old context before the new one is set.
        RtcManager.getInstance().updateSharedContext((EGLContext) null);
        RtcManager.getInstance().updateSharedContext(context);
    }

    @Override
    public void onDrawFrame(int texture, EGLContext sharedContext, int width, int height, final float[] matrix) {
        // 打印FPS
        if (ServerConfig.isDebug()) {
            // Debug-only FPS log: once a second has passed it prints and resets the count; the
            // current frame is then counted into the new window.
            if (System.currentTimeMillis() - fragment.frameCountStartTime >= 1000) {
                Logger3.debug("enVideosFps:", fragment.frameCount + ",onTextureUpdated");
                fragment.frameCount = 0;
                fragment.frameCountStartTime = System.currentTimeMillis();
            }

            fragment.frameCount++;
        }

        StatsReporter2.getInstance().countFrame();
        StatsReporter2.getInstance().setStartTime(System.currentTimeMillis());

        // 发送帧
        RtcManager.getInstance().setTextureWithMatrix(texture, sharedContext, height, width,
                System.currentTimeMillis(), matrix);
    }
}
