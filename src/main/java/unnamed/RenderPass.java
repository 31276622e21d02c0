/*
 * Compiles its program on the first draw and keeps it until release; the next draw after release
 * compiles it again. Each draw binds the framebuffer, feeds two 2D attributes for a four-vertex
 * triangle strip, sets both matrices, binds one or two texture units and draws.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * One GL drawing pass of a textured quad into a framebuffer (0: the screen). The type picks the
 * source: 0 a camera (external OES) texture, 3 an NV21 frame as a Y and a VU texture, any other
 * a plain 2D texture. Must be used on the GL thread.
 */
public class RenderPass {
    private static final String VERTEX = "attribute vec4 aPosition;\nattribute vec4 aTexCoord;\n"
            + "uniform mat2 uPosMatrix;\nuniform mat4 uTexMatrix;\nvarying vec2 vTexCoord;\n"
            + "void main() {\n  gl_Position = vec4(uPosMatrix * aPosition.xy, 0.0, 1.0);\n"
            + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n}\n";
    /**
     * The external sampler needs this extension line, and its texture must be bound with the
     * external OES target passed in as target.
     */
    private static final String OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES uTex0;\n"
            + "void main() {\n  gl_FragColor = texture2D(uTex0, vTexCoord);\n}\n";
    private static final String RGBA = "precision mediump float;\nvarying vec2 vTexCoord;\nuniform sampler2D uTex0;\n"
            + "void main() {\n  gl_FragColor = texture2D(uTex0, vTexCoord);\n}\n";
    private static final String NV21 = "precision mediump float;\nvarying vec2 vTexCoord;\n"
            + "uniform sampler2D uTex0;\nuniform sampler2D uTex1;\n"
            + "void main() {\n  float y = texture2D(uTex0, vTexCoord).r;\n  vec4 vu = texture2D(uTex1, vTexCoord);\n"
            + "  float v = vu.r - 0.5;\n  float u = vu.a - 0.5;\n"
            + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n}\n";
    /**
     * A column-major 4x4 identity, used as the texture matrix for every non-camera pass so that
     * its coordinates pass through unchanged.
     */
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};

    private final int type;
    private int program;

    public RenderPass(int type) {
        this.type = type;
    }

    public void draw(FloatBuffer vertices, FloatBuffer texCoords, int texture, int target, int framebuffer,
                     float[] posMatrix, float[] texMatrix) {
        // Wraps the one texture in a one-element array, so this overload suits only one-unit
        // passes. Type 3 reads a second entry and would throw ArrayIndexOutOfBoundsException here.
        draw(vertices, texCoords, new int[]{texture}, target, framebuffer, posMatrix, texMatrix);
    }

    /** texMatrix (a SurfaceTexture's transform) applies to the camera pass only. */
    public void draw(FloatBuffer vertices, FloatBuffer texCoords, int[] textures, int target, int framebuffer,
                     float[] posMatrix, float[] texMatrix) {
        if (program == 0) {
            program = GlUtils.createProgram(VERTEX, type == 0 ? OES : type == 3 ? NV21 : RGBA);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // glVertexAttribPointer reads from each buffer's current position, so both buffers are
        // rewound first. Each needs at least eight floats: two per vertex for four vertices.
        vertices.position(0);
        texCoords.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(texCoord);
        // uPosMatrix is a mat2, so posMatrix needs four floats. It maps only x and y, with z and w
        // fixed at 0 and 1.
        GLES20.glUniformMatrix2fv(GLES20.glGetUniformLocation(program, "uPosMatrix"), 1, false, posMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false,
                type == 0 && texMatrix != null ? texMatrix : IDENTITY, 0);
        int units = type == 3 ? 2 : 1;
        for (int i = 0; i < units; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(target, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTex" + i), i);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        // Unit 0 is made active again, so texture binds made later by other code go to unit 0.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
