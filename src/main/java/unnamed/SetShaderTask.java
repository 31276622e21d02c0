/*
 * Runnable that carries a shader and installs it on the video view's renderer when run. This lets
 * the change be queued to whichever thread runs it.
 */
package unnamed;

import com.syvovel.android.opengl.GLES20Shader;
import com.renvozo.shanliao.media.video.GLVideoView;

public class SetShaderTask implements Runnable {

    final GLVideoView videoView;
    final GLES20Shader shader;

    public SetShaderTask(GLVideoView videoView, GLES20Shader shader) {
        this.videoView = videoView;
        this.shader = shader;
    }

    @Override
    public void run() {
        GLVideoView.getRenderer(videoView).setShader(shader);
    }
}
