/*
 * Preview frame rate choices, each carrying its frames per second; AUTO carries 0.
 */
package unnamed;

public enum PreviewFps {

    PREVIEW_FPS_AUTO(0), PREVIEW_FPS_12(12), PREVIEW_FPS_15(15), PREVIEW_FPS_18(18), PREVIEW_FPS_20(20), PREVIEW_FPS_24(
            24), PREVIEW_FPS_30(30);

    private int fps = 0;

    private PreviewFps(int fps) {
        this.fps = fps;
    }

    public int getFps() {
        return fps;
    }
}
