// Stand-in for the syvovel OpenGL helpers' GLES20Shader (outside GL code that no registry here
// serves): the shader a video renderer draws its frames with. A renderer is not rebuilt here, so
// this is a plain base class that compiles no program.
package com.syvovel.android.opengl;

public class GLES20Shader {
}
